/*
 * Forwards each no-argument call as OnSupportButtonClicked to the onEvent handler passed in at
 * construction.
 */
package app.cyvovel.android.presentation.features.main.features.trip.endTrip

import kotlin.jvm.internal.Lambda

private class SupportAction30(private val onEvent: (EndTripContract.Event)->Unit) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        onEvent(EndTripContract.Event.OnSupportButtonClicked)
    }
}
