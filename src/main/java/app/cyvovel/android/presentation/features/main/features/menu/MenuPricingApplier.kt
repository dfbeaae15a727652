/*
 * Applies loaded pricing by passing the view model's reduceState a new InviterRewardReducer built
 * from that pricing.
 */
package app.cyvovel.android.presentation.features.main.features.menu

import app.cyvovel.android.domain.features.users.usecases.GetUserAndPricing.UserAndPricing

internal class MenuPricingApplier(
    private val viewModel: MenuScreenViewModel
) : (UserAndPricing) -> Unit {
    override fun invoke(userAndPricing: UserAndPricing) = viewModel.reduceState(InviterRewardReducer(userAndPricing))
}
