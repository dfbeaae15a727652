/*
 * Supplies the membership summary lines built from ActiveProMembershipInfo and a benefit list that
 * takes no input.
 */
package app.cyvovel.android.presentation.features.pro.subscription

import app.cyvovel.android.domain.features.pro.ActiveProMembershipInfo

interface CheckProSubscriptionStateProvider {
    fun createProMembershipLines(membershipInfo: ActiveProMembershipInfo): List<ProMembershipLine>
    fun createProMembershipBenefits(): List<ProMembershipBenefitPresentation>
}
