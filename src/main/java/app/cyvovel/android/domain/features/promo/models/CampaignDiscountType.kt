/*
 * Lists the discount kinds; fromName matches names ignoring case and returns null for null or
 * unknown text.
 */
package app.cyvovel.android.domain.features.promo.models

enum class CampaignDiscountType {
    MINUTES, UNLOCKS, PERCENTAGE, CENTS, CREDITS, COINS;

    companion object {
        fun fromName(type: String?): CampaignDiscountType? {
            return entries.firstOrNull { it.name.equals(type, ignoreCase = true) }
        }
    }
}
