/*
 * Keeps one composable lambda, built on first access to the object, that draws a vehicle popup for
 * the id "segway_moped".
 */
package app.cyvovel.android.presentation.features.main.features.trip.endTrip

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Holds a composable lambda instance created once (same idea as `ComposableSingletons`).
 */
@Suppress("ktlint:standard:backing-property-naming")
internal object EndTripSeweyPopupsLambda2 {
    val lambda10 = composableLambdaInstance(
        key = -1162332609,
        tracked = false,
    ) @Composable {
        // The call has the same shape as the one in EndTripSeweyPopupsLambda10 apart from
        // vehicleId, so the two lambdas differ only in which vehicle is shown.
        VehicleGeneralPopup(
            vehicleId = "segway_moped",
            false,
            onDismiss = {},
            title = {},
            paragraph = {},
        )
    }
}
