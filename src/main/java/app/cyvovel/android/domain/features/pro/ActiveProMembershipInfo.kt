/*
 * Holds one membership's id, active flag, string dates, amount, nullable cancellation time,
 * savings and recurrence as a Membership.
 */
package app.cyvovel.android.domain.features.pro

data class ActiveProMembershipInfo(
    val id: String,
    val isActive: Boolean,
    val createdAt: String,
    val activeTo: String,
    val amount: Int,
    val canceledAt: String?,
    val lifetimeSavings: Int,
    val recurrence: String
) : Membership
