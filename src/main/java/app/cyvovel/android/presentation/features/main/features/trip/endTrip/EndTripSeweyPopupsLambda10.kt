/*
 * Keeps one composable lambda, built on first access to the object, that draws a vehicle popup for
 * the id "niu_moped".
 */
package app.cyvovel.android.presentation.features.main.features.trip.endTrip

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

@Suppress("ktlint:standard:backing-property-naming")
internal object EndTripSeweyPopupsLambda10 {
    val lambda9 = composableLambdaInstance(
        key = -933792323,
        tracked = false,
    ) @Composable {
        // The unnamed false compiles only because it sits in the second parameter's position, and
        // title, paragraph and onDismiss all do nothing.
        VehicleGeneralPopup(
            vehicleId = "niu_moped",
            false,
            onDismiss = {},
            title = {},
            paragraph = {},
        )
    }
}
