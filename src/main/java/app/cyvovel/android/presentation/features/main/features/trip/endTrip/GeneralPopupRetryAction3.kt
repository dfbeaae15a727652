/*
 * Turns a no-argument callback into OnGeneralPopupRetryButtonClicked, delivered once per call to
 * the onEvent handler captured at construction.
 */
package app.cyvovel.android.presentation.features.main.features.trip.endTrip

import kotlin.jvm.internal.Lambda

private class GeneralPopupRetryAction3(private val onEvent: (EndTripContract.Event)->Unit) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        onEvent(EndTripContract.Event.OnGeneralPopupRetryButtonClicked)
    }
}
