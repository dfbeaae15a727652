/*
 * Pairs the loyalty settings with whether the user has free trips.
 */
package app.cyvovel.android.domain.features.users.usecases

import app.cyvovel.android.domain.features.users.models.LoyaltySettings

data class CoinMeterSettings(
    val loyaltySettings: LoyaltySettings,
    val userHasFreeTrips: Boolean
)
