/*
 * Carries the optional description text for the report info page, rebuilt from a navigation
 * Bundle.
 */
package app.cyvovel.android.presentation.features.report.info

import android.os.Bundle
import androidx.navigation.NavArgs

data class ReportInfoFragmentArgs(
    val description: String? = null
) : NavArgs {

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): ReportInfoFragmentArgs {
            bundle.classLoader = ReportInfoFragmentArgs::class.java.classLoader
            // An absent "description" key yields null, the same as the default.
            return ReportInfoFragmentArgs(
                if (bundle.containsKey("description")) bundle.getString("description") else null
            )
        }
    }
}
