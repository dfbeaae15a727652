/*
 * Lists the sources a discount can come from, each with a text label.
 */
package app.cyvovel.android.domain.features.promo.models

enum class CampaignDiscountSourceType(private val entityLabel: String? = null) {
    COINS,
    REFERRAL,
    AGENT,
    CRM("braze");

    /**
     * Falls back to the enum name, so CRM is the only entry whose label differs from its name.
     */
    val label: String get() = entityLabel ?: name

    companion object {
        fun fromLabel(type: String?): CampaignDiscountSourceType? {
            // Compares against the label, not the name, so "braze" yields CRM, while "crm" and
            // null yield null.
            return entries.firstOrNull { it.label.equals(type, ignoreCase = true) }
        }
    }
}
