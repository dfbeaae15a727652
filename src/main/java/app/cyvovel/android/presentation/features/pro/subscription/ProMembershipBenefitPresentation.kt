/*
 * Holds one benefit's Int icon, title and description as immutable values compared by content.
 */
package app.cyvovel.android.presentation.features.pro.subscription

data class ProMembershipBenefitPresentation(
    val icon: Int,
    val title: String,
    val description: String,
)
