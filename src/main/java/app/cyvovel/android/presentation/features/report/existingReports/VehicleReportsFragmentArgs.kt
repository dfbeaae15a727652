/*
 * Carries the optional vehicle identifier for the vehicle reports screen, read back from a
 * navigation argument Bundle.
 */
package app.cyvovel.android.presentation.features.report.existingReports

import android.os.Bundle
import androidx.navigation.NavArgs

data class VehicleReportsFragmentArgs(
    val vehicleId: String? = null
) : NavArgs {

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): VehicleReportsFragmentArgs {
            bundle.classLoader = VehicleReportsFragmentArgs::class.java.classLoader
            // A missing "vehicleId" key yields null, matching the constructor default.
            return VehicleReportsFragmentArgs(
                if (bundle.containsKey("vehicleId")) bundle.getString("vehicleId") else null
            )
        }
    }
}
