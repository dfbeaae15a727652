/*
 * Builds the navigation action from the trip detail screen to the trips activity with an optional
 * trip id; callers can only get it through the companion factory, because the action class is
 * private.
 */
package app.cyvovel.android.presentation.features.main.features.trip.tripDetail

import android.os.Bundle

import androidx.navigation.NavDirections

import app.cyvovel.android.R

class TripDetailFragmentDirections private constructor() {
    companion object {
        fun actionToTripsActivity(tripId: String?): NavDirections = ActionTripDetailFragmentToTripsActivity(tripId)
    }

    private data class ActionTripDetailFragmentToTripsActivity(
        val tripId: String? = null
    ) : NavDirections {
        override val actionId: Int = R.id.action_tripDetailFragment_to_tripsActivity
        override val arguments: Bundle
            get() {
                val result = Bundle()
                // A null tripId is still written, so the "tripId" key is always present in the
                // arguments.
                result.putString("tripId", this.tripId)
                return result
            }
    }
}
