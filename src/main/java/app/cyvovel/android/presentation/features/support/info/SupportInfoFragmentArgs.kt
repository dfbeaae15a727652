/*
 * Rebuilds SupportInfoFragmentArgs from a navigation Bundle so the fragment can read the nested
 * SupportInfoArgs. A missing "args" key gives a null field rather than an error.
 */
package app.cyvovel.android.presentation.features.support.info

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavArgs

import java.io.Serializable

import kotlin.jvm.JvmStatic

data class SupportInfoFragmentArgs(
    val args: SupportInfoArgs?
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SupportInfoFragmentArgs {
            // The class loader is set before reading so the parcelled SupportInfoArgs can be
            // unmarshalled with this app's classes.
            bundle.classLoader = SupportInfoFragmentArgs::class.java.classLoader

            return SupportInfoFragmentArgs(
                if (bundle.containsKey("args")) {
                    // SupportInfoArgs is Parcelable, so this check passes and the cast below runs.
                    if (Parcelable::class.java.isAssignableFrom(SupportInfoArgs::class.java)
                        || Serializable::class.java.isAssignableFrom(
                            SupportInfoArgs::class.java
                        )
                    ) {
                        bundle["args"] as SupportInfoArgs?
                    } else {
                        throw UnsupportedOperationException(SupportInfoArgs::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                    }
                } else {
                    null
                }
            )
        }
    }
}
