/*
 * Shared helpers for the package screens: a euro price formatter, a regular per-minute PassType
 * built from a Pricing, and the three labelled fee rows shown for regular rates.
 */
package app.cyvovel.android.presentation.features.main.features.packages

import app.cyvovel.android.R
import app.cyvovel.android.domain.features.pass.models.PassRateType
import app.cyvovel.android.domain.features.pass.models.PassType
import app.cyvovel.android.domain.features.trips.models.Pricing
import app.cyvovel.android.presentation.common.ext.localizedStringById

object PassDefaults {

    fun formatPrice(price: Int?): String {
        return price?.let {
            // The amount is divided by 100 and printed with two decimals, then dots become commas,
            // so 1250 gives "€ 12,50"; a null price gives an empty string.
            val amount = price / 100.0
            "€ %.2f".format(amount).replace(".", ",")
        } ?: ""
    }

    /**
     * The per-minute entry has an empty id, takes the driving fee as its price and has type
     * REGULAR with no coverage.
     */
    fun createPerMinutePass(pricing: Pricing?): PassType {

        return PassType(
            id = "",
            includedMileage = 1,
            name = localizedStringById(R.string.package_per_minute),
            price = pricing?.drivingFee,
            type = PassRateType.REGULAR,
            coverageInMinutes = null
        )
    }

    data class PricingRow(val tariff: String, val unit: String)

    /**
     * Rows always come out as driving, pausing, starting, whatever the parameter order; a null fee
     * leaves only a space and the unit.
     */
    fun createPricingRows(startingFee: Int?, pausingFee: Int?, drivingFee: Int?) = listOf(
        PricingRow(
            localizedStringById(R.string.select_package_driving_fee),
            PassDefaults.formatPrice(drivingFee) + " " + localizedStringById(R.string.vehicle_detail_damage_info_tab_pricing_driving_unit)
        ),
        PricingRow(
            localizedStringById(R.string.select_package_pausing_fee),
            PassDefaults.formatPrice(pausingFee) + " " + localizedStringById(R.string.vehicle_detail_damage_info_tab_pricing_pausing_unit)
        ),
        PricingRow(
            localizedStringById(R.string.select_package_starting_fee),
            PassDefaults.formatPrice(startingFee) + " " + localizedStringById(R.string.vehicle_detail_damage_info_tab_pricing_unlock_unit)
        )
    )
}
