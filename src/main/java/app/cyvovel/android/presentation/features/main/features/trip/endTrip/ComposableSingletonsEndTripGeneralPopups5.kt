/*
 * Renders endTripVehicleTypeDialog for the fixed vehicleId "segway_moped" with
 * showNoRidesRemaining set to false.
 */
package app.cyvovel.android.presentation.features.main.features.trip.endTrip

import androidx.compose.runtime.Composable

internal object ComposableSingletonsEndTripGeneralPopups5 {
    @Composable
    fun compose() {
        // The dismiss, confirm and go-shopping actions all resolve to singleton objects whose
        // invoke does nothing, so no choice in this dialog has any effect here.
        endTripVehicleTypeDialog(
            vehicleId = "segway_moped",
            showNoRidesRemaining = false,
            onDismiss = ComposableSingletonsEndTripGeneralPopups5_1,
            onConfirm = ComposableSingletonsEndTripGeneralPopups5_2,
            onGoShopping = ComposableSingletonsEndTripGeneralPopups5_3,
        )
    }
}
