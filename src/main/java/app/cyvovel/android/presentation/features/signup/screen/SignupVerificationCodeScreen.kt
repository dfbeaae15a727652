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
private class SignupVerificationCodeScreen(
    private val columnScope: ColumnScope,
    private val state: SignupScreenViewModel.SignupUiState,
    private val onBack: () -> Unit,
    private val receiver: SignupValidatedDataReceiver,
    private val controller: SoftwareKeyboardController?,
) {

    @Composable
    fun renderVerificationCodeScreen(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // A submitted code goes to the receiver before the keyboard is hidden. With no keyboard
        // controller, only the receiver call runs.
        SignupVerificationCodeUi(
            scope = columnScope,
            registrationInfo = state.registrationInfo,
            loading = state.isLoading,
            onCodeVerification = { code ->
                receiver.receiveFirstName(code)
                controller?.hide()
            },
            back = onBack,
        )
    }
}
