/*
 * Reduces menu state by replacing userPromo with UI models built from the captured discounts, each
 * mapped together with the same city name list.
 */
package app.cyvovel.android.presentation.features.main.features.menu

import app.cyvovel.android.domain.features.promo.models.CampaignDiscount

internal class MenuScreenViewModelGetUserPromo31(
    private val viewModel: MenuScreenViewModel,
    private val discounts: List<CampaignDiscount>,
    private val cityNames: List<String>
) : (MenuContract.State) -> MenuContract.State {
    override fun invoke(p1: MenuContract.State): MenuContract.State {
        // The mapper is read once per reduction and reused for every discount.
        val mapper = viewModel.discountMapper
        return p1.copy(
            userPromo = discounts.map { discount ->
                mapper.toUiModel(discount, cityNames)
            }
        )
    }
}
