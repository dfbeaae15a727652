/*
 * Renders the terms step inside a ColumnScope given at construction. Because both the scope and
 * the SignupUiState are fixed fields, a new instance is needed to show changed state. Submitting
 * calls the receiver's `onNextClicked` through NextClickHandler.
 */
package app.cyvovel.android.presentation.features.signup.screen

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import app.cyvovel.android.presentation.features.signup.screen.terms.SignupTermsUi

class SignupTermsScreenContent(
    private val scope: ColumnScope,
    private val state: SignupScreenViewModel.SignupUiState,
    private val receiver: SignupValidatedDataReceiver
) {
    @Composable
    fun composeContent(
        animatedScope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        scope.SignupTermsUi(
            enabled = state.isLoading,
            onSubmitValidatedValues = NextClickHandler(receiver)
        )
    }
}
