package app.cyvovel.android.data.features.pro

/**
 * Names of the Pro membership tables, as CheckDatabase_Impl creates them.
 */
object Tables {
    const val MEMBERSHIP = "membership"
    const val ACTIVE_MEMBERSHIP = "activeMembership"
    const val MEMBERSHIP_PRICING = "membershipPricing"
}
