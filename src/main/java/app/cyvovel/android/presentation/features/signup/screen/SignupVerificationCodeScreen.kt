/*
 * Draws the verification code step inside the given column. It hands the submitted code to the
 * shared receiver, hides the keyboard and forwards resend requests to onResend.
 */
package app.cyvovel.android.presentation.features.signup.screen

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.navigation.NavBackStackEntry

import app.cyvovel.android.presentation.features.signup.screen.verificationCode.SignupVerificationCodeUi

@Suppress("FunctionNaming")
@OptIn(ExperimentalComposeUiApi::class)
internal class SignupVerificationCodeScreen(
    private val columnScope: ColumnScope,
    private val state: SignupScreenViewModel.SignupUiState,
    private val onResend: () -> Unit,
    private val receiver: SignupValidatedDataReceiver,
    private val controller: SoftwareKeyboardController?,
) {

    @Composable
    fun renderVerificationCodeScreen(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The submit button is enabled only while the signup state is not loading, so no second
        // submit can start during a pending request.
        columnScope.SignupVerificationCodeUi(
            registrationInfo = state.registrationInfo,
            buttonEnabled = !state.isLoading,
            onSubmitValidatedValues = { code ->
                receiver.receiveFirstName(code)
                controller?.hide()
            },
            requestVerificationResend = onResend,
        )
    }
}
