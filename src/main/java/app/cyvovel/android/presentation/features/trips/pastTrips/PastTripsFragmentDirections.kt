/*
 * Builds navigation directions from the past-trips list to a trip's detail screen, in two variants
 * that differ only in their action id. Each variant carries the trip id as a bundle argument.
 */
package app.cyvovel.android.presentation.features.trips.pastTrips

import android.os.Bundle
import androidx.navigation.NavDirections
import app.cyvovel.android.R

/**
 * The private constructor leaves the companion factories as the only way to get these directions.
 */
class PastTripsFragmentDirections private constructor() {
    private data class ActionPastTripsFragmentToPastTripDetailFragment(val tripId: String?) :
            NavDirections {
        override val actionId: Int get() = R.id.action_pastTripsFragment_to_pastTripDetailFragment

        /**
         * A fresh Bundle is built on every read, and the id goes under the key "tripId"; a null id
         * is stored as a null string entry.
         */
        override val arguments: Bundle get() {
            val result = Bundle()
            result.putString("tripId", this.tripId)
            return result
        }
    }

    /**
     * Same argument as above, but bound to the action whose id names the no-backstack route.
     */
    private data class ActionPastTripsFragmentToPastTripDetailFragmentNoBackstack(val tripId: String?) :
            NavDirections {
        override val actionId: Int get() =
            R.id.action_pastTripsFragment_to_pastTripDetailFragmentNoBackstack

        override val arguments: Bundle get() {
            val result = Bundle()
            result.putString("tripId", this.tripId)
            return result
        }
    }

    companion object {
        /**
         * Returns the NavDirections interface so that the private data classes never leak to
         * callers.
         */
        fun pastTripDetailFragment(tripId: String?): NavDirections =
                ActionPastTripsFragmentToPastTripDetailFragment(tripId)

        fun pastTripDetailFragmentNoBackstack(tripId: String?): NavDirections =
                ActionPastTripsFragmentToPastTripDetailFragmentNoBackstack(tripId)
    }
}
