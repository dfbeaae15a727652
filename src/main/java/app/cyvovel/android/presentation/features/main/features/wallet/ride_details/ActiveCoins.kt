/*
 * Groups the inputs for the coins details view: loyalty settings, a list of coins, and an optional
 * free-trip promo that is private and cannot be read from outside.
 */
package app.cyvovel.android.presentation.features.main.features.wallet.ride_details

import app.cyvovel.android.domain.features.users.models.Coin
import app.cyvovel.android.domain.features.users.models.LoyaltySettings
import app.cyvovel.android.presentation.features.promo.CampaignDiscountUiModel

class ActiveCoins(
    val loyaltySettings: LoyaltySettings,
    val coins: List<Coin>,
    private val freeTripPromo: CampaignDiscountUiModel?
)
