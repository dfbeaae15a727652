/*
 * Declares an empty marker type that CampaignDiscount implements.
 */
package app.cyvovel.android.domain.features.promo.models

interface Promotional {
}
