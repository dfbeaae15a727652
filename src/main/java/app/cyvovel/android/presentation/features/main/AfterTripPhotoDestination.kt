package app.cyvovel.android.presentation.features.main

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import app.cyvovel.android.presentation.features.main.features.afterTripPhoto.AfterTripPhotoScreen

internal class AfterTripPhotoDestination(
    private val onPhotoResult: (String?) -> Unit,
    private val actions: MainActions,
) {
    @Composable
    fun showAfterTripPhoto(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Without a tripId argument nothing is drawn. Back and skip both just pop the back stack.
        backStackEntry.arguments?.getString("tripId")?.let { tripId ->
            AfterTripPhotoScreen(
                onBack = { actions.onPopBackStack() },
                tripRecordId = tripId,
                onPhotoResult = onPhotoResult,
                onSkip = { actions.onPopBackStack() },
            )
        }
    }
}
