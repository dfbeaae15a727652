/*
 * Holds the opening hours screen's navigation arguments, city id and label, both nullable. It
 * converts them to and from a Bundle under the keys "cityId" and "label".
 */
package app.cyvovel.android.presentation.features.main.features.openingHours

import android.os.Bundle
import androidx.navigation.NavArgs

data class OpeningHoursFragmentArgs(
    val cityId: String?,
    val label: String?
) : NavArgs {

    @Suppress("DEPRECATION")
    fun toBundle(): Bundle {
        val result = Bundle()
        // Null values are written as well, so a round trip through the Bundle keeps them null.
        result.putString("cityId", this.cityId)
        result.putString("label", this.label)
        return result
    }

    companion object {

        @JvmStatic
        @Suppress("DEPRECATION")
        fun fromBundle(bundle: Bundle): OpeningHoursFragmentArgs {
            bundle.classLoader = OpeningHoursFragmentArgs::class.java.classLoader

            // A missing key gives null, the same result as a stored null.
            val cityId = if (bundle.containsKey("cityId")) bundle.getString("cityId") else null
            val label = if (bundle.containsKey("label")) bundle.getString("label") else null

            return OpeningHoursFragmentArgs(
                cityId,
                label,
            )
        }
    }
}
