/*
 * Renders the active promo screen for a navigation entry. It clears the shared last-selected id
 * once, reads the vehicle id argument, and passes that id to ActivePromoScreen together with the
 * failure callback and the main actions.
 */
package app.cyvovel.android.presentation.features.main

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.presentation.features.main.features.activePromo.ActivePromoScreen
import app.cyvovel.android.presentation.features.main.features.activePromo.ActivePromoViewModel

internal class ActivePromoRoute(
    private val onEffect: (Failure) -> Unit,
    private val actions: MainActions,
) {
    @Composable
    fun renderActivePromoScreen(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        val vehicleId: String

        LaunchedEffect(Unit) {
            ActivePromoViewModel.ActivePromoUiState.lastSelectedId = null
        }

        // The reset above is already scheduled before this line runs. If the entry has no
        // vehicleId argument, the function draws nothing.
        vehicleId = backStackEntry.arguments?.getString("vehicleId") ?: return

        ActivePromoScreen(
            onGeneralError = onEffect,
            mainActions = actions,
            vehicleId = vehicleId,
        )
    }
}
