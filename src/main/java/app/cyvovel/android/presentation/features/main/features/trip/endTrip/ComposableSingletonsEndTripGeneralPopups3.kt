/*
 * Renders endTripLockFailedDialog with the fixed vehicleId "vehicle_lock_failed" and binds its
 * callbacks for dismissing and for copying that identifier to singleton objects.
 */
package app.cyvovel.android.presentation.features.main.features.trip.endTrip

import androidx.compose.runtime.Composable

internal object ComposableSingletonsEndTripGeneralPopups3 {
    @Composable
    fun compose() {
        // Neither callback has a body, so pressing dismiss or copy runs no code in these objects.
        endTripLockFailedDialog(
            vehicleId = "vehicle_lock_failed",
            onDismiss = ComposableSingletonsEndTripGeneralPopups3_1,
            onCopyVehicleId = ComposableSingletonsEndTripGeneralPopups3_2,
        )
    }
}
