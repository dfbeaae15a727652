/*
 * Carries an optional promo code and promo step between screens inside a Bundle. toBundle writes
 * both values under fixed keys, and fromBundle reads them back into a new instance. Any key
 * missing from the Bundle becomes null.
 */
package app.cyvovel.android.presentation.features.promo

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable

internal data class PromoActivityArgs(
    val promocode: String? = null,
    val promoStep: PromoStep? = null
) : NavArgs {
    fun toBundle(): Bundle {
        val __result = Bundle()
        __result.putString("promocode", this.promocode)
        // PromoStep is stored as a Parcelable when it is one, otherwise as a Serializable; if it
        // is neither, promoStep is left out of the Bundle entirely.
        if (Parcelable::class.java.isAssignableFrom(PromoStep::class.java)) {
            __result.putParcelable("promoStep", this.promoStep as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(PromoStep::class.java)) {
            __result.putSerializable("promoStep", this.promoStep as Serializable?)
        }
        return __result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PromoActivityArgs {
            // Setting the class loader lets the Bundle unmarshal the app's own PromoStep class
            // when the value is read.
            bundle.classLoader = PromoActivityArgs::class.java.classLoader
            val __promocode : String?
            if (bundle.containsKey("promocode")) {
                __promocode = bundle.getString("promocode")
            } else {
                __promocode = null
            }
            val __promoStep : PromoStep?
            if (bundle.containsKey("promoStep")) {
                if (Parcelable::class.java.isAssignableFrom(PromoStep::class.java) ||
                        Serializable::class.java.isAssignableFrom(PromoStep::class.java)) {
                    // bundle.get returns whichever form toBundle stored, so one cast covers both
                    // the Parcelable and the Serializable case.
                    __promoStep = bundle.get("promoStep")  as PromoStep?
                } else {
                    // A stored promoStep whose type is neither Parcelable nor Serializable makes
                    // the read fail here.
                    throw UnsupportedOperationException(PromoStep::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __promoStep = null
            }
            return PromoActivityArgs(__promocode, __promoStep)
        }
    }
}
