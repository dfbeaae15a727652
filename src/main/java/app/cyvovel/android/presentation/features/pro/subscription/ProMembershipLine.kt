/*
 * Pairs a bullet point's text with its info string as one immutable, content-compared value.
 */
package app.cyvovel.android.presentation.features.pro.subscription

data class ProMembershipLine(
    val bulletPointText: String,
    val info: String,
)
