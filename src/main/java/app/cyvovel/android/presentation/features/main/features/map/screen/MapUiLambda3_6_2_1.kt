/*
 * Builds a no-argument action from a context and the map UI state. When run, it reads the
 * destination coordinates, hands them to openNavigation, and then records the current-trip
 * destination tracking event.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import android.content.Context

import app.cyvovel.android.presentation.common.analytics.TrackingEvent
import app.cyvovel.android.presentation.common.analytics.tracking
import app.cyvovel.android.presentation.common.ext.openNavigation

/** Opens navigation to the trip's destination and tracks the action. */
internal class MapUiLambda3_6_2_1(
    internal val context: Context,
    internal val state: MapViewContract.MapUiState
) : Function0<Unit> {

    override fun invoke() {
        val location = state.destinationLocation
        // The destination is read twice from the same state object; if it is null, both latitude
        // and longitude reach openNavigation as null.
        val latitude = location?.latitude
        val destination = state.destinationLocation
        context.openNavigation(latitude, destination?.longitude)
        tracking.track(TrackingEvent.currentTripDestinationCta)
    }
}
