/*
 * Builds the NavDirections that the map screen uses to reach vehicle detail, trip detail, current
 * trip, splash, promo and trips destinations. The outer constructor and the nested classes are
 * private, so callers go through the companion factories. Each nested data class pairs a fixed
 * action id with a Bundle that is rebuilt every time arguments is read. Typed objects are stored
 * as Parcelable when their class implements it, otherwise as Serializable, and strings are put
 * directly. Because the nested classes are data classes, two directions with equal arguments
 * compare equal.
 */
package app.cyvovel.android.presentation.features.main.features.map

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import app.cyvovel.android.R
import app.cyvovel.android.presentation.features.main.features.trip.tripDetail.TripDetailArgs
import app.cyvovel.android.presentation.features.main.features.vehicleDetail.VehicleDetailArgs
import app.cyvovel.android.presentation.features.promo.PromoStep
import java.io.Serializable

internal class MapFragmentDirections private constructor() {
    private data class ActionMapFragmentToVehicleDetailFragment(
        private val vehicleDetailsArgs: VehicleDetailArgs
    ) : NavDirections {
        /**
         * This id must match an action in the navigation graph, or navigating with these
         * directions fails.
         */
        override val actionId: Int = R.id.action_mapFragment_to_vehicleDetailFragment

        override val arguments: Bundle
            @Suppress("CAST_NEVER_SUCCEEDS")
            get() {
                val result = Bundle()
                // The check runs on the declared class, not on the instance, so for a given class
                // the Parcelable-or-Serializable choice is always the same.
                if (Parcelable::class.java.isAssignableFrom(VehicleDetailArgs::class.java)) {
                    result.putParcelable("vehicleDetailsArgs", this.vehicleDetailsArgs as
                            Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(VehicleDetailArgs::class.java)) {
                    result.putSerializable("vehicleDetailsArgs",
                            this.vehicleDetailsArgs as Serializable)
                } else {
                    // The vehicle arguments are required, so a class that is neither Parcelable
                    // nor Serializable fails only when arguments is read, not when the directions
                    // are created.
                    throw UnsupportedOperationException(VehicleDetailArgs::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    private data class ActionMapFragmentToTripDetailFragment(
        private val args: TripDetailArgs? = null
    ) : NavDirections {
        override val actionId: Int = R.id.action_mapFragment_to_tripDetailFragment

        override val arguments: Bundle
            @Suppress("CAST_NEVER_SUCCEEDS")
            get() {
                val result = Bundle()
                // Unlike the vehicle arguments, these are nullable; if the class is neither
                // Parcelable nor Serializable, the "args" key is left out instead of throwing.
                if (Parcelable::class.java.isAssignableFrom(TripDetailArgs::class.java)) {
                    result.putParcelable("args", this.args as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(TripDetailArgs::class.java)) {
                    result.putSerializable("args", this.args as Serializable?)
                }
                return result
            }
    }

    private data class ActionMapFragmentToSplashFragment(
        private val uri: String? = null
    ) : NavDirections {
        override val actionId: Int = R.id.action_mapFragment_to_splashFragment

        override val arguments: Bundle
            @Suppress("CAST_NEVER_SUCCEEDS")
            get() {
                val result = Bundle()
                // putString also stores null, so the "uri" key is present even when no uri was
                // passed.
                result.putString("uri", this.uri)
                return result
            }
    }

    private data class ActionMapFragmentToPromoActivity(
        private val promocode: String? = null, private val promoStep: PromoStep? = null
    ) : NavDirections {
        override val actionId: Int = R.id.action_mapFragment_to_promoActivity

        override val arguments: Bundle
            @Suppress("CAST_NEVER_SUCCEEDS")
            get() {
                val result = Bundle()
                result.putString("promocode", this.promocode)
                // This uses the same fallback as trip detail: null is stored as-is, and a class of
                // neither kind leaves the "promoStep" key out.
                if (Parcelable::class.java.isAssignableFrom(PromoStep::class.java)) {
                    result.putParcelable("promoStep", this.promoStep as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(PromoStep::class.java)) {
                    result.putSerializable("promoStep", this.promoStep as Serializable?)
                }
                return result
            }
    }

    private data class ActionMapFragmentToTripsActivity(
        private val tripId: String? = null
    ) : NavDirections {
        override val actionId: Int = R.id.action_mapFragment_to_tripsActivity

        override val arguments: Bundle
            @Suppress("CAST_NEVER_SUCCEEDS")
            get() {
                val result = Bundle()
                // A null tripId is still written, so the receiver always finds the key.
                result.putString("tripId", this.tripId)
                return result
            }
    }

    private data class ActionMapFragmentToOpeningHoursFragment(
        private val cityId: String? = null, private val label: String? = null
    ) : NavDirections {
        override val actionId: Int = R.id.action_mapFragment_to_openingHoursFragment

        override val arguments: Bundle
            @Suppress("CAST_NEVER_SUCCEEDS")
            get() {
                val result = Bundle()
                // Both keys are written even when null, and the receiver reads them as absent
                // values.
                result.putString("cityId", this.cityId)
                result.putString("label", this.label)
                return result
            }
    }

    companion object {
        fun actionToVehicleDetailFragment(vehicleDetailsArgs: VehicleDetailArgs): NavDirections =
                ActionMapFragmentToVehicleDetailFragment(vehicleDetailsArgs)

        fun actionToTripDetailFragment(args: TripDetailArgs?): NavDirections =
                ActionMapFragmentToTripDetailFragment(args)

        /**
         * The current trip action carries no arguments, so it uses ActionOnlyNavDirections with an
         * empty bundle.
         */
        fun actionToCurrentTripFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_mapFragment_to_currentTripFragment)

        fun actionToSplashFragment(uri: String? = null): NavDirections = ActionMapFragmentToSplashFragment(uri)

        fun actionToPromoActivity(promocode: String? = null, promoStep: PromoStep? = null): NavDirections =
                ActionMapFragmentToPromoActivity(promocode, promoStep)

        fun actionToTripsActivity(tripId: String? = null): NavDirections =
                ActionMapFragmentToTripsActivity(tripId)

    }
}
