/*
 * Holds the single optional LoyaltyDialogArgs navigation argument and converts it to and from a
 * Bundle under the key loyaltyDialogArgs.
 */
package app.cyvovel.android.presentation.features.main.features.event.loyalty

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavArgs

import java.io.Serializable

data class LoyaltyDialogFragmentArgs(
    val loyaltyDialogArgs: LoyaltyDialogArgs? = null
) : NavArgs {

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is tried before Serializable. If the type is neither, the bundle gets no
        // entry, and fromBundle then yields null args.
        if (Parcelable::class.java.isAssignableFrom(LoyaltyDialogArgs::class.java)) {
            result.putParcelable("loyaltyDialogArgs", this.loyaltyDialogArgs as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(LoyaltyDialogArgs::class.java)) {
            result.putSerializable("loyaltyDialogArgs", this.loyaltyDialogArgs as Serializable?)
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): LoyaltyDialogFragmentArgs {
            // The class loader is set so that the stored custom object can be read back out of the
            // bundle.
            bundle.setClassLoader(LoyaltyDialogFragmentArgs::class.java.classLoader)
            val __loyaltyDialogArgs : LoyaltyDialogArgs?
            if (bundle.containsKey("loyaltyDialogArgs")) {
                if (Parcelable::class.java.isAssignableFrom(LoyaltyDialogArgs::class.java) || Serializable::class.java.isAssignableFrom(LoyaltyDialogArgs::class.java)) {
                    __loyaltyDialogArgs = bundle.get("loyaltyDialogArgs") as LoyaltyDialogArgs?
                } else {
                    throw UnsupportedOperationException(LoyaltyDialogArgs::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __loyaltyDialogArgs  = null
            }
            return LoyaltyDialogFragmentArgs(__loyaltyDialogArgs)
        }
    }
}
