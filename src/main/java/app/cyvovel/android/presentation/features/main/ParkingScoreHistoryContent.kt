package app.cyvovel.android.presentation.features.main

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.presentation.features.main.features.parkingScore.ParkingScoreHistoryScreen

/**
 * Binds the error handler and both action objects to the parking score history destination.
 */
internal class ParkingScoreHistoryContent(
    private val onError: (Failure) -> Unit,
    private val actions: MainActions,
    private val composeActions: ComposeMainActions,
) {
    @Composable
    fun AnimatedContentScope.composeParkingScoreHistory(
        backStackEntry: NavBackStackEntry,
    ) {
        // The first two parameters keep their defaults.
        ParkingScoreHistoryScreen(
            onError = onError,
            mainActions = actions,
            legacyMainActions = composeActions,
        )
    }
}
