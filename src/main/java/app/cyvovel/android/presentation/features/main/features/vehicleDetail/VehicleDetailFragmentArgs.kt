/*
 * Holds the one required VehicleDetailArgs value of the vehicle detail destination and rebuilds it
 * from a navigation Bundle. fromBundle sets the bundle's class loader, requires the key to be
 * present, checks that the argument type can be stored in a Bundle and rejects a null value.
 * Equality, hashing and toString all defer to the wrapped value.
 */
package app.cyvovel.android.presentation.features.main.features.vehicleDetail

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable

class VehicleDetailFragmentArgs(val vehicleDetailsArgs: VehicleDetailArgs) : NavArgs {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VehicleDetailFragmentArgs) return false
        if (vehicleDetailsArgs != other.vehicleDetailsArgs) return false
        return true
    }

    override fun hashCode(): Int {
        var result = vehicleDetailsArgs.hashCode()
        return result
    }

    override fun toString(): String {
        return "VehicleDetailFragmentArgs(" +
                "vehicleDetailsArgs=$vehicleDetailsArgs" +
                ")"
    }

    @Suppress("UNCHECKED_CAST")
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): VehicleDetailFragmentArgs {
            // The class loader is set before any read so that a parcelled value of an app class
            // can be unmarshalled.
            bundle.setClassLoader(VehicleDetailFragmentArgs::class.java.classLoader)
            if (!bundle.containsKey("vehicleDetailsArgs")) {
                throw IllegalArgumentException("Required argument \"vehicleDetailsArgs\" is missing and does not have an android:defaultValue")
            }
            // This check depends only on the declared type, not on the bundle, so it fails the
            // same way for every call.
            if (!Parcelable::class.java.isAssignableFrom(VehicleDetailArgs::class.java) && !Serializable::class.java.isAssignableFrom(
                    VehicleDetailArgs::class.java
                )
            ) {
                throw UnsupportedOperationException(
                    VehicleDetailArgs::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                )
            }
            // A key that is present but holds null passes the containsKey check and is rejected
            // here.
            val vehicleDetailsArgs = bundle["vehicleDetailsArgs"] as VehicleDetailArgs?
                ?: throw IllegalArgumentException("Argument \"vehicleDetailsArgs\" is marked as non-null but was passed a null value.")
            return VehicleDetailFragmentArgs(vehicleDetailsArgs)
        }
    }
}
