/*
 * Compose signup screen that collects a card number, checks it through a
 * SignupNSCardNumberValidation holder and hands the digits on. The holder's state flow drives the
 * text field, and each edit goes back through updateNumber. The Next button and the keyboard Done
 * action both call requestValidation. An effect keyed on validationRequested then clears the
 * request and submits only when the state is valid. Registration info or remote config prefills
 * the number, and every back press is tracked before leaving.
 */
package app.cyvovel.android.presentation.features.signup.screen.payment.ns

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.text.input.KeyboardType

import app.cyvovel.android.R
import app.cyvovel.android.domain.features.users.models.SignupPaymentReferrer
import app.cyvovel.android.domain.features.users.models.SignupRegistrationInfo
import app.cyvovel.android.presentation.common.analytics.TrackingEvent
import app.cyvovel.android.presentation.common.analytics.tracking
import app.cyvovel.android.presentation.common.ext.localizedStringRes
import app.cyvovel.android.presentation.features.signup.screen.ConfiguredNextScreenContent
import app.cyvovel.common.ui.CheckDefaultTheme
import app.cyvovel.common.ui.common.FieldForm
import app.cyvovel.common.ui.common.CheckTextField

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

@Composable
fun ColumnScope.SignupNSCardNumberUi(
    onBack: () -> Unit,
    registrationInfo: SignupRegistrationInfo,
    showBackButton: Boolean,
    validation: SignupNSCardNumberValidation = remember { SignupNSCardNumberValidation() },
    onSubmitValidatedValues: (numberWithoutSpaces: String) -> Unit,
) {
    // Tracking runs before onBack, so the event is recorded before the caller moves away from this
    // screen.
    BackHandler {
        tracking.trackEvent(TrackingEvent.paymentScreenReturnCta)

        onBack()
    }

    // Each new state from the holder recomposes the field, the error placeholder and the effect
    // below.
    val validationState by validation.state.collectAsState()

    // The effect restarts only when the flag changes, and it returns early on false, so only a
    // true flag can lead to a submission.
    LaunchedEffect(validationState.validationRequested) {
        if (!validationState.validationRequested) return@LaunchedEffect

        // The request is cleared whether or not the number is valid, so an invalid attempt also
        // ends that request.
        validation.resetValidation()

        if (validationState.isValid) {
            // A null number is passed on as an empty string rather than skipping the callback.
            val numbers = validationState.numberWithoutSpaces().orEmpty()
            onSubmitValidatedValues(numbers)
        }
    }

    // The effect reruns for each new registrationInfo. A stored number fills the field only when
    // the referrer is NSBC; a number from any other referrer leaves the field unchanged.
    LaunchedEffect(registrationInfo) {
        val number = registrationInfo.paymentReferenceNumber
        if (number != null) {
            if (registrationInfo.paymentReferrer == SignupPaymentReferrer.NSBC) {
                validation.updateNumber(number)
            }
        } else {
            // Without a known reference number, prefill from remote config
            val prefill = FirebaseRemoteConfig.getInstance()
                .getString("paymentMethodNSBCPrefill")

            // The remote value is written through updateNumber, the same path used for user edits.
            validation.updateNumber(prefill)
        }
    }

    // onNext requests validation first and then tracks the tap; submission itself happens in the
    // validation effect.
    ConfiguredNextScreenContent(
        headline = localizedStringRes(R.string.signup_nsbc_input_title),
        showBackButton = showBackButton,
        onNext = {
            validation.requestValidation()

            tracking.trackEvent(TrackingEvent.signupInputNsbcCta)
        },
    ) {
        Text(
            text = localizedStringRes(R.string.signup_nsbc_input_description),
            style = MaterialTheme.typography.bodyLarge,
        )

        // The field uses the form's done options with a number keyboard, and the focus requester
        // is attached to the text field.
        FieldForm { nextOptions, doneOptions, focusRequester ->
            CheckTextField(
                value = validationState.number.orEmpty(),
                onValueChange = {
                    validation.updateNumber(it)
                },
                keyboardOptions = doneOptions.copy(
                    keyboardType = KeyboardType.Number,
                ),
                keyboardActions = KeyboardActions(
                    onDone = {
                        validation.requestValidation()
                    },
                ),
                modifier = Modifier
                    .fillMaxWidth()
                    .onFocusChanged {
                        // The event fires every time the field gains focus, not just the first
                        // time.
                        if (it.isFocused) {
                            tracking.trackEvent(TrackingEvent.signupInputNsbcInt)
                        }
                    }
                    .focusRequester(focusRequester),
                supportingText = localizedStringRes(R.string.signup_nsbc_input_placeholder),
                placeholder = when {
                    // The empty check comes first, so a state that is both empty and not
                    // digits-only shows the empty error. When both flags are null or the checks
                    // pass, no message is shown.
                    validationState.isEmpty == true -> {
                        localizedStringRes(R.string.signup_nsbc_input_empty_error)
                    }

                    // Only a false isDigitsOnly shows the invalid message; null shows nothing.
                    validationState.isDigitsOnly == false -> {
                        localizedStringRes(R.string.signup_nsbc_input_invalid_error)
                    }

                    else -> null
                },
            )
        }
    }
}

/**
 * With a null reference number and referrer, the preview goes through the remote-config prefill
 * branch.
 */
@Composable
fun SignupNSCardNumberPreview() {
    CheckDefaultTheme {
        Column(
            Modifier
                .navigationBarsPadding()
                .statusBarsPadding(),
        ) {
            SignupNSCardNumberUi(
                onBack = {},
                validation = remember {
                    SignupNSCardNumberValidation()
                },
                registrationInfo = remember {
                    SignupRegistrationInfo(
                        paymentReferrer = null,
                        paymentReferenceNumber = null,
                    )
                },
                showBackButton = true,
                onSubmitValidatedValues = { },
            )
        }
    }
}
