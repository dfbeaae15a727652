/*
 * Holds a membership's id, active flag and creation time as a Membership.
 */
package app.cyvovel.android.domain.features.pro

data class MembershipInfo(
    val id: String,
    val isActive: Boolean,
    val createdAt: String
) : Membership
