/*
 * Builds the navigation action from the redeem code screen to the success screen, carrying an
 * optional RedeemSuccessArgs in a Bundle under "args". The private action class is reached only
 * through the companion factory.
 */
package app.cyvovel.android.presentation.features.promo.redeemCode

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavDirections

import app.cyvovel.android.R
import app.cyvovel.android.presentation.features.promo.redeemSuccess.RedeemSuccessArgs

import java.io.Serializable

class RedeemCodeFragmentDirections private constructor() {

    private data class ActionRedeemCodeFragmentToRedeemSuccessFragment(
        val args: RedeemSuccessArgs? = null,
    ) : NavDirections {

        override val actionId: Int get() = R.id.action_redeemCodeFragment_to_redeemSuccessFragment

        override val arguments: Bundle get() {
            val bundle = Bundle()
            // Reflection on RedeemSuccessArgs chooses the storage, with Parcelable tried before
            // Serializable, and if it is neither, the bundle comes back empty without "args".
            if (Parcelable::class.java.isAssignableFrom(RedeemSuccessArgs::class.java)) {
                bundle.putParcelable("args", args)
            } else if (Serializable::class.java.isAssignableFrom(RedeemSuccessArgs::class.java)) {
                bundle.putSerializable("args", args as Serializable?)
            }
            return bundle
        }
    }

    @Suppress("unused")
    companion object {

        fun actionToRedeemSuccessFragment(
            args: RedeemSuccessArgs? = null,
        ): NavDirections =
            ActionRedeemCodeFragmentToRedeemSuccessFragment(args = args)
    }
}
