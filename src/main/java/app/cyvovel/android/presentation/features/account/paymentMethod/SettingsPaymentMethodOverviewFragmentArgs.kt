/*
 * Holds the optional "source" navigation argument for the overview screen and converts it to and
 * from a Bundle under the key "source".
 */
package app.cyvovel.android.presentation.features.account.paymentMethod

import android.os.Bundle
import androidx.compose.runtime.internal.StabilityInferred
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

@StabilityInferred(parameters = 0)
data class SettingsPaymentMethodOverviewFragmentArgs(
    val source: String?,
) : NavArgs {

    fun toBundle(): Bundle {
        val bundle = Bundle()
        bundle.putString("source", source)
        return bundle
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SettingsPaymentMethodOverviewFragmentArgs {
            // The bundle is given this class's loader before any value is read from it.
            bundle.classLoader = SettingsPaymentMethodOverviewFragmentArgs::class.java.classLoader
            val __source : String?
            if (bundle.containsKey("source")) {
                __source = bundle.getString("source")
            } else {
                __source = null
            }
            return SettingsPaymentMethodOverviewFragmentArgs(__source)
        }
    }
}
