/*
 * Shows the signup step where the user enters the code sent to their phone, as a stateless screen.
 * It draws everything from a CodeVerificationContract.State and reports every user action to
 * onEvent. Edits, resend taps and primary-button taps each become their own Event, and the caller
 * applies them to state. The caller also owns the FocusRequester, which is attached to the code
 * field, so it can move the keyboard focus there.
 */
package app.cyvovel.android.presentation.features.signup.screen.phonenumber.codeverification

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.cyvovel.android.R
import app.cyvovel.android.presentation.common.ext.localizedString
import app.cyvovel.android.presentation.common.ext.localizedStringRes
import app.cyvovel.android.presentation.features.signup.screen.SignupLayout
import app.cyvovel.android.presentation.features.signup.screen.SignupPrimaryButton
import app.cyvovel.common.ui.CheckDefaultTheme
import app.cyvovel.common.ui.black
import app.cyvovel.common.ui.common.CheckTextField
import app.cyvovel.common.ui.shadow40

/**
 * Single code input row. The field displays state.code and stores nothing itself; each edit is
 * forwarded as OnCodeEdited carrying the new text.
 */
@Composable
private fun CodeEnter(
    state: CodeVerificationContract.State,
    focusRequester: FocusRequester,
    onEvent: (CodeVerificationContract.Event) -> Unit
) {
    // The Unit key never changes, so OnScreenShown is sent once each time this composable enters
    // composition, not on every recomposition. It is sent again if the field leaves and re-enters
    // composition.
    LaunchedEffect(Unit) { onEvent(CodeVerificationContract.Event.OnScreenShown) }

    Row {
        // The focusRequester is attached through this modifier. In Compose, calling requestFocus
        // on it before this field is composed throws, so the caller should request focus only
        // after the first composition, for example from its own effect.
        CheckTextField(
            value = state.code,
            onValueChange = { onEvent(CodeVerificationContract.Event.OnCodeEdited(it)) },
            modifier =
            Modifier
                .fillMaxWidth()
                .focusRequester(focusRequester),
            label = localizedString(R.string.phone_verification_code_label),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
            contentPadding = PaddingValues(0.dp)
        )
    }
}

/**
 * Fills SignupLayout's two slots. The content slot holds the description and code field, and the
 * bottom slot holds the resend text and primary button.
 */
@Composable
fun CodeVerificationUi(
    focusRequester: FocusRequester,
    state: CodeVerificationContract.State,
    onEvent: (CodeVerificationContract.Event) -> Unit
) {
    Column {
        SignupLayout(
            title = localizedStringRes(R.string.signup_phone_verification_code_title),
            content = {
                Column(
                    modifier =
                    Modifier
                        .fillMaxSize(),
                ) {
                    // The phone number is inserted under the key "phonenumber"; with the preview
                    // state the text receives "+49 123456789".
                    Text(
                        text = localizedStringRes(R.string.signup_phone_verification_code_description,
                            mapOf("phonenumber" to (state.phoneNumber))
                        )
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    CodeEnter(state, focusRequester, onEvent)
                }
            },
            bottom = {
                Box(
                    modifier = Modifier.fillMaxSize()
                ) {
                    // The countdown is inserted as text under "seconds", so a timeUntilResend of
                    // 60 yields "60". Taps are ignored unless isResendButtonEnabled, and the
                    // colour follows the same flag: black when enabled, shadow40 otherwise.
                    Text(
                        text = localizedString(R.string.signup_phone_verification_code_resend,
                            mapOf("seconds" to state.timeUntilResend.toString())
                        ),
                        modifier = Modifier
                            .padding(32.dp)
                            .clickable(
                                enabled = state.isResendButtonEnabled,
                                onClick = {
                                    onEvent(CodeVerificationContract.Event.OnResendButtonClicked)
                                }
                            ),
                        style = MaterialTheme.typography.bodyLarge.copy(
                            color = if (state.isResendButtonEnabled) black else shadow40,
                            fontSize = 32.sp
                        )
                    )
                    // OnPrimaryButtonClicked carries no code. The code reaches whoever handles it
                    // only through earlier OnCodeEdited events.
                    SignupPrimaryButton(
                        enabled = state.isPrimaryButtonEnabled,
                        loading = state.loading,
                        onClick = {
                            onEvent(CodeVerificationContract.Event.OnPrimaryButtonClicked)
                        }
                    )
                }
            }
        )
    }
}

/**
 * Renders the screen in German and English locales. The no-op onEvent means edits and taps change
 * nothing, and State values not passed here come from the State declaration.
 */
@Preview(locale = "de", name = "de locale")
@Preview(locale = "en", name = "en locale")
@Composable
fun CodeVerificationUiPreview() {
    CheckDefaultTheme {
        Surface {
            CodeVerificationUi(
                focusRequester = FocusRequester(),
                state = CodeVerificationContract.State(
                    code = "1234",
                    phoneNumber = "+49 123456789",
                    loading = false,
                    timeUntilResend = 60
                ),
                onEvent = {}
            )
        }
    }
}
