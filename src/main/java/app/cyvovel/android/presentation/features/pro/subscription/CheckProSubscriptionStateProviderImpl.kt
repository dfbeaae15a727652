/*
 * Turns ActiveProMembershipInfo into three labelled summary lines and produces three benefit
 * entries. Every label is resolved through localizedStringWithContext with the injected Context.
 * Each call builds a fresh list, and the two methods share no state beyond that Context.
 */
package app.cyvovel.android.presentation.features.pro.subscription

import android.content.Context
import app.cyvovel.android.R
import app.cyvovel.android.data.features.membership.entries.Recurrence
import app.cyvovel.android.domain.features.pro.ActiveProMembershipInfo
import app.cyvovel.android.presentation.common.ext.ParseFormat
import app.cyvovel.android.presentation.common.ext.formatDateWithFallback
import app.cyvovel.android.presentation.common.ext.formatDateWithLabel
import app.cyvovel.android.presentation.common.ext.formatDateByFormat
import app.cyvovel.android.presentation.common.ext.formatPrice
import app.cyvovel.android.presentation.common.ext.localizedStringWithContext

/**
 * The Context is used only to resolve localized strings, so the methods can be called in any order
 * and repeatedly.
 */
class CheckProSubscriptionStateProviderImpl(
    private val context: Context
) : CheckProSubscriptionStateProvider {

    /**
     * The output order is fixed: start date, then the renewal or expiry date, then the plan. A
     * null result from a date formatter becomes an empty info string through orEmpty.
     */
    override fun createProMembershipLines(membershipInfo: ActiveProMembershipInfo): List<ProMembershipLine> {
        return listOf(
            ProMembershipLine(
                bulletPointText = localizedStringWithContext(context, R.string.your_check_pro_since_title),
                info = membershipInfo.createdAt.formatDateWithFallback().orEmpty()
            ),
            ProMembershipLine(
                bulletPointText = localizedStringWithContext(context, if (membershipInfo.canceledAt != null)
                        R.string.your_check_pro_expires_title
                    else
                        R.string.your_check_pro_renews_title
                ),
                info = membershipInfo.activeTo.formatDateByFormat(ParseFormat.SHORT).orEmpty()
            ),
            ProMembershipLine(
                bulletPointText = localizedStringWithContext(context, R.string.your_check_pro_your_plan),
                info = if (membershipInfo.recurrence == Recurrence.FREE_TRIAL_WEEK.subscriptionRecurrenceParameter) {
                    localizedStringWithContext(context, R.string.your_check_pro_your_plan_trial)
                } else {
                    localizedStringWithContext(context, 
                        R.string.your_check_pro_your_plan_amount,
                        mapOf("amount" to membershipInfo.amount.formatPrice())
                    )
                }
            )
        )
    }

    /**
     * Takes no input and returns the same three entries on every call, each pairing a drawable
     * with a localized title and description.
     */
    override fun createProMembershipBenefits(): List<ProMembershipBenefitPresentation> {
        return listOf(
            ProMembershipBenefitPresentation(
                icon = R.drawable.ic_locked,
                title = localizedStringWithContext(context, R.string.your_check_pro_benefits_1_title),
                description = localizedStringWithContext(context, R.string.your_check_pro_benefits_1_description)
            ),
            ProMembershipBenefitPresentation(
                icon = R.drawable.ic_coin_validity,
                title = localizedStringWithContext(context, R.string.your_check_pro_benefits_2_title),
                description = localizedStringWithContext(context, R.string.your_check_pro_benefits_2_description)
            ),
            ProMembershipBenefitPresentation(
                icon = R.drawable.ic_star,
                title = localizedStringWithContext(context, R.string.your_check_pro_benefits_3_title),
                description = localizedStringWithContext(context, R.string.your_check_pro_benefits_3_description)
            )
        )
    }
}
