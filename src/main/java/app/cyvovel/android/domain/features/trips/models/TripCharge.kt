/*
 * Turns a trip's charge amounts, which are kept as integer cents, into euro strings with a comma
 * as the decimal separator. It also rounds times up to whole minutes for display. A waived charge
 * always shows as zero euros.
 */
package app.cyvovel.android.domain.features.trips.models

import app.cyvovel.android.R
import app.cyvovel.android.presentation.common.ext.localizedStringById
import kotlin.math.abs
import kotlin.math.ceil

data class TripCharge(
    val uncorrectedCosts: Int? = null,
    val costs: Int? = null,
    val chargedParkTime: Long? = null,
    val chargedTravelTime: Long? = null,
    val drivingFee: Int? = null,
    val parkingFee: Int? = null,
    val startingFee: Int? = null,
    val discounts: List<TripDiscount> = emptyList(),
    val charges: List<TripReceiptLine> = emptyList(),
    val costsWaived: Boolean = false
) {

    /**
     * For a negative amount the minus sign goes before the euro sign, so -1.5 with quantity 1
     * gives "- € 1,50".
     */
    private fun formatEuros(amount: Double, quantity: Int): String {
        return if (amount >= 0) {
            String.format("€ %.2f", amount * quantity).replace(".", ",")
        } else {
            String.format("- € %.2f", abs(amount) * quantity).replace(".", ",")
        }
    }

    /**
     * Rounds partial minutes up, so 61 seconds gives 2 and null gives 0.
     */
    private fun ceilMinutes(seconds: Long?): Long {
        return seconds?.let { ceil(it / 60.0).toLong() } ?: 0L
    }

    /**
     * Returns a value only when both amounts exist and differ. For example, 250 and 200 cents give
     * "€ 2,50".
     */
    fun formatUncorrectedCosts(): String? {
        val uncorrected = uncorrectedCosts ?: return null
        val corrected = costs ?: return null
        if (uncorrected == corrected) return null
        return formatEuros(uncorrected / 100.0, 1)
    }

    /**
     * The argument goes through ceilMinutes, so it is treated as seconds: 90 yields "2".
     */
    fun formatParkMinutes(minutes: Long?): String {
        return minutes?.let { ceilMinutes(it).toString() } ?: "0"
    }

    /**
     * A waived charge or one that costs nothing is free.
     */
    fun isFree(): Boolean = costsWaived || costs == 0

    /**
     * When costs is null and the charge is not waived, the localized no-price string is returned
     * instead.
     */
    fun formatCosts(): String {
        val costValue = if (costsWaived) 0 else costs
        return costValue?.let { formatEuros(it / 100.0, 1) }
            ?: localizedStringById(R.string.past_trips_no_price)
    }
}
