/*
 * Holds a discount's daily and total use limits; either may be null.
 */
package app.cyvovel.android.domain.features.promo.models

data class CampaignDiscountAplicability(val maxUsesPerDay: Int?, val maxUsesTotal: Int?)
