/*
 * Holds a column scope, signup UI state and back callback from construction, and draws the Address
 * form with them whenever renderContent is composed.
 */
package app.cyvovel.android.presentation.features.signup.screen

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

class ConfirmRouteContent(
    private val columnScope: ColumnScope,
    private val state: SignupScreenViewModel.SignupUiState,
    private val onBack: () -> Unit,
) {
    @Composable
    fun renderContent(
        composableScope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        // The state read here is the one captured at construction, so showing a newer state needs
        // a new instance.
        columnScope.Address(
            state = state,
            onBackClicked = onBack,
            onNextClicked = { onBack() },
        )
    }
}
