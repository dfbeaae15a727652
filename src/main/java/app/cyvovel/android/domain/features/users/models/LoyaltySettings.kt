/*
 * Bundles optional loyalty coin values, with coinsExpired as a Calendar and the rest as Int, all
 * defaulting to null.
 */
package app.cyvovel.android.domain.features.users.models

import java.util.Calendar

/**
 * This is a plain class, not a data class, so equals compares identity rather than field values.
 */
class LoyaltySettings (
    val coinValidityRemainingDays: Int? = null,
    val coinsExpired: Calendar? = null,
    val coinBalance: Int? = null,
    val coinRewardAt: Int? = null,
    val coinGainAmount: Int? = null,
    val minMinutesDrivenCoinGain: Int? = null,
    val loyaltyCoinRewardValue: Int? = null
)
