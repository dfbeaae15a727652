/*
 * Declares the past-trips screen contract: one click event, three one-shot effects for opening,
 * selecting or re-heading a trip, and the two screen modes that decide which effect a click
 * yields.
 */
package app.cyvovel.android.presentation.features.trips.pastTrips

import app.cyvovel.android.domain.features.trips.models.Trip
import app.cyvovel.android.presentation.common.architecture.UiEffect
import app.cyvovel.android.presentation.common.architecture.UiEvent

interface PastTripContract {

    sealed class Event : UiEvent {
        object OnItemClicked : Event()
    }

    sealed class Effect : UiEffect {
        data class OpenPastTrip(val trip: Trip) : Effect()
        data class SelectTheTrip(val trip: Trip) : Effect()
        data class SetHeader(val mode: PastTripScreenMode) : Effect()
    }

    /**
     * DEFAULT makes a click open the trip; TRIP_SELECT makes it select the trip instead.
     */
    enum class PastTripScreenMode {
        DEFAULT,
        TRIP_SELECT
    }
}
