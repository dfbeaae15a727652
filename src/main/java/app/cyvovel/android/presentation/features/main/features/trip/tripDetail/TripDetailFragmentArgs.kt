/*
 * Holds this dialog's single navigation argument, an optional TripDetailArgs, and rebuilds it from
 * a Bundle. fromBundle reads the "args" key, returns null for it when the key is absent, and
 * throws when the type can't be stored in a bundle.
 */
package app.cyvovel.android.presentation.features.main.features.trip.tripDetail

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavArgs

import java.io.Serializable

data class TripDetailFragmentArgs(
    val args: TripDetailArgs? = null
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TripDetailFragmentArgs {
            // Needed so the bundle can unmarshal TripDetailArgs with this app's classes.
            bundle.setClassLoader(TripDetailFragmentArgs::class.java.getClassLoader())
            val __args : TripDetailArgs?
            if (bundle.containsKey("args")) {
                // Checks the declared class by reflection, not the stored value.
                if (Parcelable::class.java.isAssignableFrom(TripDetailArgs::class.java) || Serializable::class.java.isAssignableFrom(TripDetailArgs::class.java)) {
                    // A stored null passes through as a null argument.
                    __args = bundle.get("args") as TripDetailArgs?
                } else {
                    throw UnsupportedOperationException(TripDetailArgs::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __args = null
            }
            return TripDetailFragmentArgs(
                __args
            )
        }
    }
}
