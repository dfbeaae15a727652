/*
 * Each call of this no-argument function passes OnShowServiceAreaClicked to the onEvent handler
 * captured at construction.
 */
package app.cyvovel.android.presentation.features.main.features.trip.endTrip

import kotlin.jvm.internal.Lambda

private class ServiceAreaAction6(private val onEvent: (EndTripContract.Event)->Unit) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        onEvent(EndTripContract.Event.OnShowServiceAreaClicked)
    }
}
