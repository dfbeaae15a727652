/*
 * Holds the seven optional string arguments of the map screen and rebuilds them from a navigation
 * Bundle, as the NavArgs contract expects.
 */
package app.cyvovel.android.presentation.features.main.features.map

import android.os.Bundle
import androidx.navigation.NavArgs

data class MapFragmentArgs(
    val vehicleId: String? = null, val promocode: String? = null, val referral: String? = null, val source: String? = null, val promoTextualStep: String? = null, val tripsView: String? = null, val onboardingEvent: String? = null
): NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MapFragmentArgs {
            // The class loader is set before any read so that unparcelling the bundle can resolve
            // this app's classes.
            bundle.classLoader = MapFragmentArgs::class.java.classLoader
            // Each key is read only when present, so a missing key gives null; the last three keys
            // are snake_case in the bundle but camelCase as properties.
            return MapFragmentArgs(vehicleId = if (bundle.containsKey("vehicleId"))
                bundle.getString("vehicleId")
            else
                null, promocode = if (bundle.containsKey("promocode"))
                bundle.getString("promocode")
            else
                null, referral = if (bundle.containsKey("referral"))
                bundle.getString("referral")
            else
                null, source = if (bundle.containsKey("source"))
                bundle.getString("source")
            else
                null, promoTextualStep = if (bundle.containsKey("promo_textual_step"))
                bundle.getString("promo_textual_step")
            else
                null, tripsView = if (bundle.containsKey("trips_view"))
                bundle.getString("trips_view")
            else
                null, onboardingEvent = if (bundle.containsKey("onboarding_event"))
                bundle.getString("onboarding_event")
            else
                null)
        }
    }
}
