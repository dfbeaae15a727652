/*
 * Holds integer trip fees and invite rewards, all nullable and null by default; only the four fees
 * can be reassigned.
 */
package app.cyvovel.android.domain.features.trips.models

data class Pricing(
    var drivingFee: Int? = null,
    var pausingFee: Int? = null,
    var startingFee: Int? = null,
    var extraKmFee: Int? = null,
    val inviteeReward: Int? = null,
    val inviterReward: Int? = null,
)
