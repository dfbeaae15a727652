/*
 * Pairs a tariff string with its unit as plain value data.
 */
package app.cyvovel.common.ui.card

data class PricingRow(
    val tariff: String,
    val unit: String
)
