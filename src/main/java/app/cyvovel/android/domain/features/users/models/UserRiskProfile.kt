/*
 * Pairs a user risk type with an integer amount, either possibly null.
 */
package app.cyvovel.android.domain.features.users.models

data class UserRiskProfile(
    val amount: Int?,
    val riskType: UserRiskType?
)
