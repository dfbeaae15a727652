/*
 * Reduces menu state by copying it with inviterReward replaced by the formatted reward from the
 * captured pricing, leaving every other field as it was.
 */
package app.cyvovel.android.presentation.features.main.features.menu

import app.cyvovel.android.domain.features.users.usecases.GetUserAndPricing.UserAndPricing
import app.cyvovel.android.presentation.common.ext.formatPrice

internal class InviterRewardReducer(
    private val userAndPricing: UserAndPricing
) : (MenuContract.State) -> MenuContract.State {
    override fun invoke(state: MenuContract.State): MenuContract.State = state.copy(
        inviterReward = userAndPricing.pricing?.inviterReward.formatPrice()
    )
}
