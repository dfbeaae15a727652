/*
 * Groups three optional loyalty numbers: validity is a Long and the other two are Int.
 */
package app.cyvovel.android.domain.features.users.models

data class LoyaltyProperties(
    val rewardValue: Int? = null,
    val rewardAtAmount: Int? = null,
    val validity: Long? = null,
)
