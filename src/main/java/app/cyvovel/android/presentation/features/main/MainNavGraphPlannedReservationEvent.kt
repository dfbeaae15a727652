/*
 * Maps a string key to a map screen event. One key starts creating a planned reservation and
 * another opens its review, while any other key does nothing.
 */
package app.cyvovel.android.presentation.features.main

import app.cyvovel.android.presentation.features.main.features.map.screen.MapViewContract
import app.cyvovel.android.presentation.features.main.features.map.screen.MapViewModel

internal fun handlePlannedReservationEvent(
    key: String,
    model: MapViewModel
) {
    if (key == "createPlannedReservation") {
        model.handleEvent(MapViewContract.Event.OnPlannedReservationClicked)
    }
    if (key == "viewPlannedReservation") {
        model.handleEvent(MapViewContract.Event.ShowPlannedReservationReview)
    }
}
