/*
 * Describes a purchasable pass type and derives whole-hour coverage and a per-minute price from
 * its minutes and price.
 */
package app.cyvovel.android.domain.features.pass.models

data class PassType(
    val id: String?,
    val coverageInMinutes: Int?,
    val name: String?,
    val price: Int?,
    val type: PassRateType,
    val includedMileage: Int?,
) {
    /**
     * Integer division truncates, so 90 minutes gives 1 hour.
     */
    val coverageInHours: Int? = coverageInMinutes?.let { it / 60 }
    // No price per minute without a non-zero coverage
    val pricePerMinute: Int? = price?.let { p -> coverageInMinutes?.takeIf { it != 0 }?.let { p / it } }
}
