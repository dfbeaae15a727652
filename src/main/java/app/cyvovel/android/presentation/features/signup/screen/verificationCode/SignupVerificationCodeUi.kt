/*
 * Shows the signup step where the user enters the emailed verification code, inside a caller's
 * ColumnScope. Code edits and validation requests go to a SignupVerificationCodeValidation, whose
 * state flow drives the text field and a LaunchedEffect. When a validation request is flagged,
 * that effect clears the code and may hand it to onSubmitValidatedValues. A code carried in
 * registrationInfo takes the same route automatically, while resend, opening the mail app and
 * focus, back and confirm presses are reported to tracking.
 */
package app.cyvovel.android.presentation.features.signup.screen.verificationCode

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import app.cyvovel.android.R
import app.cyvovel.android.domain.features.users.models.SignupRegistrationInfo
import app.cyvovel.android.presentation.common.analytics.TrackingEvent
import app.cyvovel.android.presentation.common.analytics.tracking
import app.cyvovel.android.presentation.common.ext.localizedStringRes
import app.cyvovel.android.presentation.common.ext.openEmailClient
import app.cyvovel.android.presentation.features.signup.screen.SignupComponents
import app.cyvovel.common.ui.CheckDefaultTheme
import app.cyvovel.common.ui.common.Button
import app.cyvovel.common.ui.common.FieldForm
import app.cyvovel.common.ui.common.CheckTextField

@Composable
fun ColumnScope.SignupVerificationCodeUi(
    registrationInfo: SignupRegistrationInfo,
    buttonEnabled: Boolean,
    validation: SignupVerificationCodeValidation = remember {
        SignupVerificationCodeValidation()
    },
    onSubmitValidatedValues: (code: String) -> Unit,
    requestVerificationResend: () -> Unit
) {
    // Back presses are consumed on this screen and only tracked.
    BackHandler {
        tracking.trackEvent(TrackingEvent.signupVerificationCodeReturn)
    }

    // Every UI value below is read from this collected state, so field text, error placeholder and
    // submission all follow the validation object's flow.
    val state by validation.state.collectAsState()
    val context = LocalContext.current

    // Keyed on the flag, this runs whenever validationRequested changes, including when it becomes
    // false, which the inner check ignores.
    LaunchedEffect(state.validationRequested) {
        if (state.validationRequested) {
            validation.clearCode()
            // Submission happens only when showError is set; otherwise the request just clears the
            // code without calling the callback.
            if (state.showError) {
                onSubmitValidatedValues(state.code.orEmpty())
            }
        }
    }
    // If registrationInfo already carries a code, it is written into the field and validated
    // through the same effect as a manual submit. This reruns whenever a different
    // registrationInfo arrives.
    LaunchedEffect(registrationInfo) {
        registrationInfo.verificationCode?.let {
            validation.updateCode(it)
            validation.requestValidation()
        }
    }

    // The title goes in the header, the code field and mail link in content, and resend plus
    // confirm in the actions row.
    SignupComponents(
        title = localizedStringRes(R.string.signup_verification_code_title),
        content = {
            Text(
                text = localizedStringRes(
                    R.string.signup_verification_code_email_description,
                    arguments = mapOf("phone_number" to registrationInfo.email.orEmpty())
                ),
                style = MaterialTheme.typography.bodyLarge
            )

            FieldForm { _, doneOptions, focusRequester ->

                CheckTextField(
                    modifier = Modifier
                        .fillMaxWidth()
                        .onFocusChanged {
                            // This fires on each focus gain, not once per screen.
                            if (it.isFocused) {
                                tracking.trackEvent(TrackingEvent.signupVerificationCodeInt)
                            }
                        }
                        .focusRequester(focusRequester),
                    value = state.code.orEmpty(),
                    onValueChange = { validation.updateCode(it) },
                    supportingText = localizedStringRes(
                        R.string.signup_verification_code_placeholder
                    ),
                    keyboardOptions = doneOptions.copy(keyboardType = KeyboardType.Number),
                    placeholder = if (state.codeEmpty == true) {
                        localizedStringRes(R.string.signup_verification_code_empty_error)
                    } else null,
                    keyboardActions = KeyboardActions(onDone = {
                        validation.requestValidation()
                    })
                )
            }

            Row(
                modifier = Modifier
                    .padding(top = 32.dp)
                    .clickable { context.openEmailClient() }
            ) {
                // The icon is decorative, so it has no content description; the whole row is the
                // click target that opens the email client.
                Icon(
                    modifier = Modifier
                        .padding(end = 16.dp)
                        .size(24.dp),
                    painter = painterResource(R.drawable.ic_email),
                    contentDescription = null
                )
                Text(
                    localizedStringRes(R.string.signup_verification_open_email),
                    style = MaterialTheme.typography.labelMedium
                )
            }
        },
        actions = {
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(start = 24.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    localizedStringRes(R.string.signup_verification_code_retry_button),
                    modifier = Modifier
                        .clickable {
                            // The resend callback runs before the tracking event, and this text is
                            // clickable regardless of buttonEnabled.
                            requestVerificationResend()
                            tracking.trackEvent(TrackingEvent.signupVerificationCodeResend)
                        },
                    style = MaterialTheme.typography.labelMedium
                )
                // buttonEnabled only gates this button. A click only requests validation, and
                // submission then depends on the effect above.
                Button(
                    modifier = Modifier
                        .padding(top = 24.dp, end = 24.dp, bottom = 24.dp)
                        .size(56.dp),
                    enabled = buttonEnabled,
                    onClick = {
                        validation.requestValidation()

                        tracking.trackEvent(TrackingEvent.signupVerificationCodeCta)
                    },
                    content = {
                        Icon(
                            painter = painterResource(R.drawable.ic_check_mark),
                            contentDescription = null
                        )
                    }
                )
            }
        }
    )
}

/**
 * The preview renders an empty theme block, so it shows none of this screen.
 */
@Preview
@Composable
fun SignupVerificationCodePreview() {
    CheckDefaultTheme {
    }
}
