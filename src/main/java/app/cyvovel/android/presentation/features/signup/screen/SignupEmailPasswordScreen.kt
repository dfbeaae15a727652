/*
 * Draws the email and password signup step inside the given column. It shows the loading state
 * while a submit is in progress and hands validated credentials to the shared receiver.
 */
package app.cyvovel.android.presentation.features.signup.screen

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.navigation.NavBackStackEntry

import app.cyvovel.android.presentation.features.signup.screen.emailPassword.SignupEmailPasswordUi

@Suppress("FunctionNaming")
@OptIn(ExperimentalComposeUiApi::class)
internal class SignupEmailPasswordScreen(
    private val columnScope: ColumnScope,
    private val onBack: () -> Unit,
    private val state: SignupScreenViewModel.SignupUiState,
    private val receiver: SignupValidatedDataReceiver,
    private val controller: SoftwareKeyboardController?,
) {

    @Composable
    fun renderEmailPasswordScreen(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        columnScope.SignupEmailPasswordUi(
            onBack = onBack,
            registrationInfo = state.registrationInfo,
            isLoadingSubmit = state.isLoading,
        ) { email, password ->
            receiver.receiveEmail(email)
            receiver.receivePassword(password)
            // Hides the soft keyboard only after both values are handed over; the ?. call skips
            // this when no keyboard controller was provided.
            controller?.hide()
        }
    }
}
