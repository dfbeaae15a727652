/*
 * Rebuilds the redeem-success screen's navigation arguments from a Bundle: fromBundle reads the
 * optional "args" entry, casts it to RedeemSuccessArgs and wraps it in this data class, leaving it
 * null when the key is absent.
 */
package app.cyvovel.android.presentation.features.promo.redeemSuccess

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable

data class RedeemSuccessFragmentArgs(
    val args: RedeemSuccessArgs? = null
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): RedeemSuccessFragmentArgs {
            bundle.setClassLoader(RedeemSuccessFragmentArgs::class.java.classLoader)
            val __args: RedeemSuccessArgs?
            __args = if (bundle.containsKey("args")) {
                // The type check runs before the cast, so a RedeemSuccessArgs that is neither
                // Parcelable nor Serializable fails with UnsupportedOperationException instead of
                // a bare cast error.
                if (Parcelable::class.java.isAssignableFrom(RedeemSuccessArgs::class.java) || Serializable::class.java.isAssignableFrom(
                        RedeemSuccessArgs::class.java
                    )
                ) {
                    bundle.get("args") as RedeemSuccessArgs?
                } else {
                    throw UnsupportedOperationException(RedeemSuccessArgs::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                null
            }
            return RedeemSuccessFragmentArgs(__args)
        }
    }
}
