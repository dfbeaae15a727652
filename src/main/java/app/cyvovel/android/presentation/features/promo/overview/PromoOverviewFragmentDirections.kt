/*
 * Builds the two navigation actions that leave the promo overview screen, each pairing an action
 * resource id with a Bundle that holds one optional string. Callers reach them only through the
 * companion factories, because the action classes are private and the outer class has a private
 * constructor.
 */
package app.cyvovel.android.presentation.features.promo.overview

import android.os.Bundle

import androidx.navigation.NavDirections

import app.cyvovel.android.R

class PromoOverviewFragmentDirections private constructor() {

    private data class ActionPromoOverviewFragmentToRedeemCodeFragment(
        val promocode: String? = null,
    ) : NavDirections {

        override val actionId: Int get() = R.id.action_promoOverviewFragment_to_redeemCodeFragment

        /**
         * A new Bundle is built on each read, and its "promocode" key must match the one
         * RedeemCodeFragmentArgs.fromBundle reads.
         */
        override val arguments: Bundle get() {
            val bundle = Bundle()
            bundle.putString("promocode", promocode)
            return bundle
        }
    }

    private data class ActionPromoOverviewFragmentToPromoDetailFragment(
        val description: String? = null,
    ) : NavDirections {

        override val actionId: Int get() = R.id.action_promoOverviewFragment_to_promoDetailFragment

        /**
         * The "description" key matches PromoDetailFragmentArgs.fromBundle, and a null description
         * comes back as null there.
         */
        override val arguments: Bundle get() {
            val bundle = Bundle()
            bundle.putString("description", description)
            return bundle
        }
    }

    @Suppress("unused")
    companion object {

        fun actionToRedeemCodeFragment(
            promocode: String? = null,
        ): NavDirections =
            ActionPromoOverviewFragmentToRedeemCodeFragment(promocode = promocode)

        fun actionToPromoDetailFragment(
            description: String? = null,
        ): NavDirections =
            ActionPromoOverviewFragmentToPromoDetailFragment(description = description)
    }
}
