/*
 * Turns a no-argument callback into an OnUserConfirmedParkingOnTheChargingSpot event, passed to
 * the onEvent handler given at construction.
 */
package app.cyvovel.android.presentation.features.main.features.trip.endTrip

import kotlin.jvm.internal.Lambda

private class ConfirmParkingAction30(private val onEvent: (EndTripContract.Event)->Unit) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        onEvent(EndTripContract.Event.OnUserConfirmedParkingOnTheChargingSpot)
    }
}
