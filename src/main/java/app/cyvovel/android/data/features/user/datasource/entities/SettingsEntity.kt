/*
 * Holds app-wide settings read from JSON by Gson, covering opening hours and loyalty coin rewards.
 */
package app.cyvovel.android.data.features.user.datasource.entities

import com.google.gson.annotations.SerializedName as JsonName

/**
 * The opening and closing times stay raw strings. The coin validity period is a Long count of
 * seconds, while reward amount and value are Ints.
 */
data class SettingsEntity(
    @field:JsonName(value = "opening_hours_closing")
    val openingHoursClosing: String?,
    @field:JsonName(value = "opening_hours_currently_open")
    val openingHoursCurrentlyOpen: Boolean?,
    @field:JsonName(value = "opening_hours_opening")
    val openingHoursOpening: String?,
    @field:JsonName(value = "loyalty_coin_reward_amount")
    val loyaltyCoinRewardAmount: Int?,
    @field:JsonName(value = "loyalty_coin_validity_seconds")
    val loyaltyCoinValiditySeconds: Long?,
    @field:JsonName(value = "loyalty_coin_reward_value")
    val loyaltyCoinRewardValue: Int?
)
