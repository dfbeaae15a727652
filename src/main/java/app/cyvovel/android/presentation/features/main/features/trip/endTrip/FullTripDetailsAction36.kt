/*
 * Accepts a String argument but ignores it, sending only OnShowFullTripDetailsScreenClicked to the
 * onEvent handler captured at construction.
 */
package app.cyvovel.android.presentation.features.main.features.trip.endTrip

import kotlin.jvm.internal.Lambda

private class FullTripDetailsAction36(private val onEvent: (EndTripContract.Event)->Unit) : Lambda<Unit>(1), (String)->Unit {
    override fun invoke(it: String) {
        onEvent(EndTripContract.Event.OnShowFullTripDetailsScreenClicked)
    }
}
