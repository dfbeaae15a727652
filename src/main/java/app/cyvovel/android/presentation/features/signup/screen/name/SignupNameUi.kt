/*
 * Renders the signup step that collects a first and last name, with the field values and
 * empty-name errors all read from the state flow of a SignupNameValidation. Submitting, by the
 * call-to-action or by the keyboard Done action on the last-name field, only calls
 * requestValidation. An effect keyed on validationRequested then resets the validation and, if the
 * state is valid, passes both names to onSubmitValidatedValues. Registration info prefills the
 * fields through the same update methods the text fields use.
 */
package app.cyvovel.android.presentation.features.signup.screen.name

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.text.input.KeyboardType

import app.cyvovel.android.R
import app.cyvovel.android.domain.features.users.models.SignupRegistrationInfo
import app.cyvovel.android.presentation.common.analytics.TrackingEvent
import app.cyvovel.android.presentation.common.analytics.tracking
import app.cyvovel.android.presentation.common.ext.localizedStringRes
import app.cyvovel.android.presentation.features.signup.screen.SignupComponents
import app.cyvovel.common.ui.common.FieldForm
import app.cyvovel.common.ui.common.CheckTextField

@Composable
fun ColumnScope.SignupNameUi(
    onBack: () -> Unit,
    registrationInfo: SignupRegistrationInfo,
    isLoading: Boolean,
    validation: SignupNameValidation = remember { SignupNameValidation() },
    onSubmitValidatedValues: (String, String) -> Unit,
) {
    // Each emission of the validation state recomposes this screen, and lambdas that read .value
    // see the latest snapshot.
    val validationState = validation.state.collectAsState()

    BackHandler {
        // A back press logs two tracking events before onBack is called.
        tracking.trackEvent(TrackingEvent.signupLastNameReturn)
        tracking.trackEvent(TrackingEvent.signupFirstNameScreen)
        onBack()
    }

    // Submits the entered names once a requested validation has passed
    LaunchedEffect(validationState.value.validationRequested) {
        // The effect restarts whenever the key changes, including when it goes back to false, so
        // this check keeps those runs from submitting.
        if (validationState.value.validationRequested) {
            // The reset runs before the validity check, so it happens whether or not the names
            // pass.
            validation.resetValidation()
            if (validationState.value.valid) {
                // Null names are passed on as empty strings.
                onSubmitValidatedValues(
                    validationState.value.firstName ?: "",
                    validationState.value.lastName ?: ""
                )
            }
        }
    }

    // Prefills the fields from the registration info
    LaunchedEffect(registrationInfo) {
        // Only non-null fields are pushed, so a null value leaves what is already in that field. A
        // new registrationInfo that is not equal to the old one reruns this effect and can
        // overwrite typed text.
        registrationInfo.firstName?.let {
            validation.updateFirstName(it)
        }
        registrationInfo.lastName?.let {
            validation.updateLastName(it)
        }
    }

    // Both call-to-action events are logged on every press, whatever the validation result.
    SignupComponents(
        title = localizedStringRes(R.string.signup_account_name),
        isLoading = isLoading,
        onSubmit = {
            validation.requestValidation()
            tracking.trackEvent(TrackingEvent.signupFirstNameCta)
            tracking.trackEvent(TrackingEvent.signupLastNameCta)
        },
        content = {
            FieldForm { nextOptions, doneOptions, focusRequester ->
                CheckTextField(
                    value = validationState.value.firstName ?: "",
                    onValueChange = validation::updateFirstName,
                    modifier = Modifier
                        .fillMaxWidth()
                        .onFocusChanged {
                            if (it.isFocused) {
                                // Logged each time the field gains focus, not only the first time.
                                tracking.trackEvent(TrackingEvent.signupFirstNameInt)
                            }
                        }
                        .focusRequester(focusRequester),
                    label = localizedStringRes(R.string.signup_account_firstname_placeholder),
                    placeholder = if (validationState.value.firstNameEmpty == true) {
                        // The error is shown as the placeholder only when firstNameEmpty is
                        // exactly true, so null acts like false.
                        localizedStringRes(R.string.signup_account_firstname_error)
                    } else {
                        null
                    },
                    keyboardOptions = nextOptions.copy(keyboardType = KeyboardType.Text)
                )
                // The last-name field has no focusRequester. Its Done action requests validation
                // directly, so it logs none of the call-to-action events.
                CheckTextField(
                    value = validationState.value.lastName ?: "",
                    onValueChange = validation::updateLastName,
                    modifier = Modifier
                        .fillMaxWidth()
                        .onFocusChanged {
                            if (it.isFocused) {
                                tracking.trackEvent(TrackingEvent.signupLastNameInt)
                            }
                        },
                    label = localizedStringRes(R.string.signup_account_lastname_placeholder),
                    placeholder = if (validationState.value.lastNameEmpty == true) {
                        // As with the first name, a null lastNameEmpty shows no error.
                        localizedStringRes(R.string.signup_account_lastname_error)
                    } else {
                        null
                    },
                    keyboardOptions = doneOptions.copy(keyboardType = KeyboardType.Text),
                    keyboardActions = KeyboardActions(
                        onDone = { validation.requestValidation() }
                    )
                )
            }
        }
    )
}
