package app.cyvovel.android.presentation.features.signup.screen

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.navigation.NavBackStackEntry

import app.cyvovel.android.presentation.features.signup.screen.document.SignupOtherDocumentUi

@Suppress("FunctionNaming")
@OptIn(ExperimentalComposeUiApi::class)
internal class SignupOtherDocumentScreen(
    private val onBack: () -> Unit,
    private val state: SignupScreenViewModel.SignupUiState,
    private val receiver: SignupValidatedDataReceiver,
    private val onNext: () -> Unit,
) {

    @Composable
    fun renderOtherDocumentScreen(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Upload success goes through a NotifyReadyForDocument built on the shared receiver. The
        // loading flag comes from the signup state, so this screen keeps no state of its own.
        SignupOtherDocumentUi(
            back = onBack,
            loading = state.isLoading,
            uploadSuccess = NotifyReadyForDocument(receiver = receiver),
            next = onNext,
        )
    }
}
