/*
 * Renders the email-and-password step of signup, with two input fields and a list of password rule
 * checkmarks. A validation object holds the values and check results in a state flow: the fields
 * write edits into it, and the screen reads the collected state back to fill the fields, choose
 * error texts and tick the checkmarks. Submitting from the scaffold button or the keyboard only
 * asks the validation to check the values. The actual hand-off happens in an effect that fires
 * once the state reports valid, which resets the validation and passes email and password to the
 * caller.
 */
package app.cyvovel.android.presentation.features.signup.screen.emailPassword

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.cyvovel.android.R
import app.cyvovel.android.domain.features.users.models.SignupRegistrationInfo
import app.cyvovel.android.presentation.common.analytics.TrackingEvent
import app.cyvovel.android.presentation.common.analytics.tracking
import app.cyvovel.android.presentation.common.ext.localizedStringRes
import app.cyvovel.android.presentation.features.signup.screen.SignupScaffold
import app.cyvovel.android.presentation.features.signup.screen.emailPassword.SignupEmailPasswordValidation.SignupEmailPasswordValidationState
import app.cyvovel.common.ui.CheckDefaultTheme
import app.cyvovel.common.ui.common.CheckTextField
import app.cyvovel.common.ui.common.FieldForm

import com.google.accompanist.flowlayout.FlowRow

/**
 * Entry composable for the step. The default validation is remembered, so it survives
 * recomposition and keeps typed values for as long as this composable stays in composition.
 */
@Composable
fun ColumnScope.SignupEmailPasswordUi(
    onBack: () -> Unit,
    registrationInfo: SignupRegistrationInfo,  // Checks if SOCIAL and prefillEmail
    isLoadingSubmit: Boolean,
    validation: SignupEmailPasswordValidation = remember { SignupEmailPasswordValidation() },
    onSubmitValidatedValues: (email: String, password: String) -> Unit,
) {
    // Intercepts system back so both return events are tracked before the caller's onBack runs.
    BackHandler {
        tracking.trackEvent(TrackingEvent.signupEmailReturn)
        tracking.trackEvent(TrackingEvent.passwordForgotReturnCta)
        onBack()
    }

    // collectAsState without an initial value needs a StateFlow, so the current state is available
    // on the first frame.
    val state by validation.state.collectAsState()
    // A plain val copy of the delegated state, used by the effect below.
    val validationState = state

    // Keyed on isValid, so this runs when the flag changes rather than on every keystroke. reset()
    // is called first, but the values still come from the validationState captured at launch, so
    // resetting does not clear them. The callback fires only when both email and password are
    // non-null.
    LaunchedEffect(validationState.isValid) {
        if (validationState.isValid) {
            validation.reset()
            if (validationState.email != null && validationState.password != null) onSubmitValidatedValues(validationState.email ?: "", validationState.password ?: "")
        }
    }

    // Re-runs for each new registrationInfo. A non-null email is copied into the validation, so
    // the field shows it prefilled. A null email leaves the current field value as it is.
    LaunchedEffect(registrationInfo) {
        registrationInfo.email?.let { validation.updateEmail(it) }
    }

    SignupScaffold(
        screenTitle = localizedStringRes(R.string.signup_account_title),
        isLoadingSubmit = isLoadingSubmit,
        onSubmitData = { submit(validation) },
    ) {
        // Body receives both the state snapshot for reading and the validation for writing edits
        // back.
        Body(
            state = state,
            info = registrationInfo,
            validation = validation,
        )
    }
}

/**
 * Only triggers validation; a successful result arrives later through the isValid effect. Both CTA
 * events are tracked whether or not the values pass.
 */
private fun submit(validation: SignupEmailPasswordValidation) {
    validation.submit()
    tracking.trackEvent(TrackingEvent.signupEmailCta)
    tracking.trackEvent(TrackingEvent.signupPasswordCta)
}

@Composable
private fun Body(
    state: SignupEmailPasswordValidationState,           // Check for validation
    info: SignupRegistrationInfo,                        // Checks if SOCIAL
    validation: SignupEmailPasswordValidation,           // Updates values and validates
) {
    // FieldForm supplies "next" and "done" keyboard options plus a focus requester. Email uses
    // "next" with an email keyboard, so its action moves on to the password field, which uses
    // "done".
    FieldForm { nextOptions, doneOptions, focusRequester ->
        Email(
            requester = focusRequester,
            state = state,
            info = info,
            validation = validation,
            options = nextOptions.copy(keyboardType = KeyboardType.Email)
        )
        Password(
            info = info,
            state = state,
            validation = validation,
            options = doneOptions,
        )
    }
    // Sits outside FieldForm, below both fields, and reflects the same state snapshot.
    Checkmarks(state = state)
}

@Composable
private fun Email(
    requester: FocusRequester,
    state: SignupEmailPasswordValidationState,           // Check for validation
    info: SignupRegistrationInfo,                        // Checks if SOCIAL
    validation: SignupEmailPasswordValidation,           // Updates values and validates
    options: KeyboardOptions,
) {
    // Needed so the keyboard "next" action can move focus to the password field.
    val focusManager = LocalFocusManager.current
    // A null email in the state is shown as an empty field.
    val emailString: String = state.email ?: ""
    // Editable unless isSocialUser is true, so a null flag keeps the field enabled. The "next"
    // action moves focus and also calls submit, so validation errors can appear as soon as the
    // user leaves this field.
    CheckTextField(
        value = emailString,
        onValueChange = { validation.updateEmail(it) },
        enabled = info.isSocialUser != true,
        supportingText = localizedStringRes(R.string.signup_account_email_placeholder),
        keyboardOptions = options.copy(keyboardType = KeyboardType.Email),
        keyboardActions = KeyboardActions(
            onNext = {
                focusManager.moveFocus(FocusDirection.Next)
                validation.submit()
            }
        ),
        placeholder = when {
            // The empty error takes priority: an empty email shows only that message, even if
            // emailValid is also false. When both flags are null, no message is shown.
            state.emailEmpty == true -> localizedStringRes(R.string.signup_account_email_empty_error)
            state.emailValid == false -> localizedStringRes(R.string.signup_account_email_invalid_error)
            else -> null
        },
        modifier = Modifier
            .fillMaxWidth()
            .onFocusChanged { if (it.isFocused) tracking.trackEvent(TrackingEvent.signupEmailInt) }
            .focusRequester(requester)
    )
}

@Composable
private fun Password(
    info: SignupRegistrationInfo,
    state: SignupEmailPasswordValidationState,           // Check for validation
    validation: SignupEmailPasswordValidation,           // Updates values and validates
    options: KeyboardOptions,
) {
    // Visibility is local UI state that starts hidden and resets whenever this composable leaves
    // composition.
    var isPasswordVisible by remember { mutableStateOf(false) }
    // A null password is shown as an empty field.
    val passwordString: String = state.password ?: ""
    // When hidden, characters are masked with a small square and spaced 4sp apart. When visible,
    // the text uses bodyMedium's letter spacing. The "done" action submits.
    CheckTextField(
        value = passwordString,
        onValueChange = { validation.updatePassword(it) },
        enabled = info.isSocialUser != true,
        textStyle = MaterialTheme.typography.bodyLarge.copy(
            letterSpacing = (if (isPasswordVisible) MaterialTheme.typography.bodyMedium.letterSpacing else 4.sp)
        ),
        visualTransformation = if (isPasswordVisible) VisualTransformation.None else PasswordVisualTransformation('\u25aa'),
        keyboardActions = KeyboardActions(onDone = { validation.submit() }),
        supportingText = localizedStringRes(R.string.signup_account_password_placeholder),
        keyboardOptions = options.copy(keyboardType = KeyboardType.Password),
        modifier = Modifier.fillMaxWidth(),
        trailingIcon = {
            Icon(
                painter = painterResource(if (isPasswordVisible) R.drawable.ic_hide_password else R.drawable.ic_show_password),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .clickable {
                        // One tap flips the icon, the masking and the letter spacing together, and
                        // tracks the toggle.
                        isPasswordVisible = !isPasswordVisible
                        tracking.trackEvent(TrackingEvent.signupPasswordVisibleToggle)
                    },
                tint = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
    )
}

@Composable
private fun Checkmarks(
    state: SignupEmailPasswordValidationState,           // Check for validation
) {
    // Each TextCheckMark fills half the row width, so the marks wrap two per line. The five rules
    // below therefore take three lines.
    FlowRow(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 20.dp),
    ) {
        // Each mark is ticked only when its flag is true; a null flag, for example before any
        // password has been entered, shows as unticked.
        TextCheckMark(
            text = localizedStringRes(R.string.password_rule_capital),
            isChecked = state.hasUppercase == true,
        )
        TextCheckMark(
            text = localizedStringRes(R.string.password_rule_digit),
            isChecked = state.hasDigit == true,
        )
        TextCheckMark(
            text = localizedStringRes(R.string.password_rule_lowercased),
            isChecked = state.hasLetter == true,
        )
        TextCheckMark(
            text = localizedStringRes(R.string.password_rule_length),
            isChecked = state.passwordLongEnough == true,
        )
        TextCheckMark(
            text = localizedStringRes(R.string.password_rule_special),
            isChecked = state.hasSpecialChar == true,
        )
    }
}

@Composable
fun TextCheckMark(
    text: String,
    isChecked: Boolean,
) {
    // Half of the available width, which is what lets FlowRow place two marks side by side.
    Row(
        modifier = Modifier
            .fillMaxWidth(0.5f)
            .padding(bottom = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_checkmark_new),
            tint = if (isChecked) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant,
            modifier = Modifier.padding(end = 8.dp),
            contentDescription = null,
        )
        Text(text = text, style = MaterialTheme.typography.bodyMedium)
    }
}

/**
 * Preview with empty registration info and no-op callbacks, so no email is prefilled and the
 * fields stay enabled unless SignupRegistrationInfo() defaults say otherwise.
 */
@Preview(showBackground = true)
@Composable
fun SignupEmailPasswordPreview() {
    CheckDefaultTheme {
        Column {
            SignupEmailPasswordUi(
                onBack = {},
                registrationInfo = SignupRegistrationInfo(),
                isLoadingSubmit = false,
                onSubmitValidatedValues = { _, _ -> },
            )
        }
    }
}
