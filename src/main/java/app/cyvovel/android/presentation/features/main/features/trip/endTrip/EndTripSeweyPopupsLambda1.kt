package app.cyvovel.android.presentation.features.main.features.trip.endTrip

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Holds a composable lambda instance created once (same idea as `ComposableSingletons`).
 */
@Suppress("ktlint:standard:backing-property-naming")
internal object EndTripSeweyPopupsLambda1 {
    /**
     * The block captures nothing, so one untracked instance created with the object serves every
     * caller.
     */
    val lambda1 = composableLambdaInstance(
        key = -790840894,
        tracked = false,
    ) @Composable {
        // All three callbacks are empty, so dismissing does nothing.
        GeneralPopup(onDismiss = {}, title = {}, paragraph = {})
    }
}
