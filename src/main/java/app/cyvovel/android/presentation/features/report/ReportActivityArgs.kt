/*
 * Rebuilds the report activity's navigation arguments from a Bundle, where the optional "args"
 * entry becomes a nullable ReportArgs.
 */
package app.cyvovel.android.presentation.features.report

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable

data class ReportActivityArgs(
    val args: ReportArgs?,
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ReportActivityArgs {
            // Setting the class loader first lets the stored ReportArgs be unmarshalled with the
            // app's classes.
            bundle.classLoader = ReportActivityArgs::class.java.classLoader
            val args: ReportArgs?
            if (bundle.containsKey("args")) {
                // Only Parcelable or Serializable types can be read back with get and a cast; any
                // other type throws.
                if (Parcelable::class.java.isAssignableFrom(ReportArgs::class.java) || Serializable::class.java.isAssignableFrom(
                        ReportArgs::class.java
                    )
                ) {
                    args = bundle.get("args") as ReportArgs?
                } else {
                    throw UnsupportedOperationException(
                        "${ReportArgs::class.java.name} must implement Parcelable or Serializable " + "or must " + "be an Enum."
                    )
                }
            } else {
                // A missing key is not an error, and it yields null args.
                args = null
            }
            return ReportActivityArgs(
                args
            )
        }
    }
}
