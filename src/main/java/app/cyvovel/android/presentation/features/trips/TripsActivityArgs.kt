/*
 * Carries the optional trip id for TripsActivity as navigation arguments, stored in and read from
 * a Bundle under the key "tripId".
 */
package app.cyvovel.android.presentation.features.trips

import android.os.Bundle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

data class TripsActivityArgs(
    val tripId: String?
): NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // The key is always written, with a null value when there is no trip id.
        result.putString("tripId", this.tripId)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TripsActivityArgs {
            bundle.setClassLoader(TripsActivityArgs::class.java.classLoader)
            val tripId : String?
            if (bundle.containsKey("tripId")) {
                tripId = bundle.getString("tripId")
            } else {
                tripId = null
            }
            return TripsActivityArgs(tripId)
        }
    }
}
