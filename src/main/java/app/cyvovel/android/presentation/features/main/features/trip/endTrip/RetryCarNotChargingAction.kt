/*
 * Each no-argument call emits RetryAfterCarNotChargingError to the captured onEvent handler, and
 * the object holds no other state.
 */
package app.cyvovel.android.presentation.features.main.features.trip.endTrip

import kotlin.jvm.internal.Lambda

private class RetryCarNotChargingAction(private val onEvent: (EndTripContract.Event)->Unit) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        onEvent(EndTripContract.Event.RetryAfterCarNotChargingError)
    }
}
