/*
 * Bundles a Screen, a TripBlock and four numbered issue blocks into one value with data-class
 * equality.
 */
package app.cyvovel.android.presentation.features.support

data class SupportConfiguration(
    val screen: Screen,
    val tripBlock: TripBlock,
    val issueBlock1: IssueBlock1,
    val issueBlock2: IssueBlock2,
    val issueBlock3: IssueBlock3,
    val issueBlock4: IssueBlock4,
)
