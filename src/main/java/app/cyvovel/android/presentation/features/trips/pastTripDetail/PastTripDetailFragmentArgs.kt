/*
 * Rebuilds the past trip detail screen's navigation arguments from a Bundle, and leaves tripId
 * null when the key is absent.
 */
package app.cyvovel.android.presentation.features.trips.pastTripDetail

import android.os.Bundle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

data class PastTripDetailFragmentArgs(
  val tripId: String?
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): PastTripDetailFragmentArgs {
      // Sets the class loader before reading so the bundle unparcels with this app's classes.
      bundle.classLoader = PastTripDetailFragmentArgs::class.java.classLoader
      val __tripId : String?
      if (bundle.containsKey("tripId")) {
        __tripId = bundle.getString("tripId")
      } else {
        __tripId = null
      }
      return PastTripDetailFragmentArgs(__tripId)
    }
  }
}
