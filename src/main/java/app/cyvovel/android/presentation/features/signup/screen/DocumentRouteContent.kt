/*
 * Shows SignupLicenseUi for a signup route, feeding it the loading flag from the captured signup
 * state and wiring its back, license and skip actions to callbacks given at construction.
 */
package app.cyvovel.android.presentation.features.signup.screen

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import app.cyvovel.android.presentation.features.signup.screen.document.SignupLicenseUi

class DocumentRouteContent(
    private val onBack: () -> Unit,
    private val state: SignupScreenViewModel.SignupUiState,
    private val receiver: SignupValidatedDataReceiver,
    private val onNext: () -> Unit,
) {
    @Composable
    fun renderContent(
        composableScope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        // Only isLoading is read from state; skipping calls onNext directly, without going through
        // the receiver.
        SignupLicenseUi(
            onBack = onBack,
            isLoading = state.isLoading,
            onLicenseClick = receiver::onBackClicked,
            onSkip = onNext,
        )
    }
}
