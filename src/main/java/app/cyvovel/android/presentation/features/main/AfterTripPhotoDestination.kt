/*
 * Draws the after-trip photo screen for a navigation entry by passing the entry's tripId argument
 * to the screen. The screen's outcomes go to callbacks given at construction: back pops through
 * MainActions, failures go to onFailure, and success reports the tripId through onPhotoResult.
 */
package app.cyvovel.android.presentation.features.main

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.presentation.features.main.features.afterTripPhoto.AfterTripPhotoScreen

internal class AfterTripPhotoDestination(
    private val onPhotoResult: (String?) -> Unit,
    private val actions: MainActions,
    private val onFailure: (Failure?) -> Unit,
) {
    @Composable
    fun showAfterTripPhoto(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Without a tripId argument nothing is drawn. Back just pops the back stack.
        backStackEntry.arguments?.getString("tripId")?.let { tripId ->
            AfterTripPhotoScreen(
                onBackPressed = { actions.onPopBackStack() },
                tripId = tripId,
                onFailure = onFailure,
                onSuccess = { onPhotoResult(tripId) },
            )
        }
    }
}
