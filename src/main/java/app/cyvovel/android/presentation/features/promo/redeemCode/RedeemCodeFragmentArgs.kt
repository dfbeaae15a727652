/*
 * Rebuilds the redeem screen's optional promocode from a navigation Bundle, where an absent key or
 * a stored null both give null.
 */
package app.cyvovel.android.presentation.features.promo.redeemCode

import android.os.Bundle

import androidx.navigation.NavArgs

data class RedeemCodeFragmentArgs(
    val promocode: String? = null,
) : NavArgs {

    companion object {

        @Suppress("unused")
        @JvmStatic
        fun fromBundle(bundle: Bundle): RedeemCodeFragmentArgs {
            bundle.setClassLoader(RedeemCodeFragmentArgs::class.java.classLoader)
            @Suppress("MoveVariableDeclarationIntoWhen")
            val promocode: String? = if (bundle.containsKey("promocode")) {
                bundle.getString("promocode")
            } else null
            return RedeemCodeFragmentArgs(
                promocode = promocode,
            )
        }
    }
}
