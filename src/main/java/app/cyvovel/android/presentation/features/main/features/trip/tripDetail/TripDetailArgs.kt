/*
 * Turns a domain Trip and loyalty settings into display strings that a trip detail screen can
 * carry as a Parcelable. fromTrip pulls the "cashing_credit" charge line out as credits and maps
 * the other priced lines to invoice rows. It also sums those lines into a cent subtotal, picks the
 * driven minutes by the Mollie flag and fills coin rows from the trip's coins. moneyStringFor
 * renders cent amounts as euro text.
 */
package app.cyvovel.android.presentation.features.main.features.trip.tripDetail

import android.os.Parcelable
import app.cyvovel.android.domain.features.trips.models.Trip
import app.cyvovel.android.domain.features.users.models.LoyaltySettings
import app.cyvovel.android.presentation.features.trips.buildCoinSourceGroups
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import java.io.Serializable
import kotlinx.parcelize.Parcelize

@Parcelize
data class TripDetailArgs(
    val invoiceLines: List<TripDetailInvoiceLineArgs>,
    val subtotal: String?,
    val tripId: String?,
    val credits: String?,
    val coinRows: List<Serializable>?,
    val totalMinutes: String?,
    val totalCost: String?,
    val originalCost: String?,
    val totalCoins: String?,
    val costsWaived: Boolean
) : Parcelable {
    companion object {
        fun fromTrip(
            trip: Trip,
            loyaltySettings: LoyaltySettings,
            keyPrefix: String = "",
            isMollieEnabled: Boolean = Firebase.remoteConfig.getBoolean("mollieEnabled")
        ): TripDetailArgs {
            // This line is excluded from the invoice rows and the subtotal and appears only as
            // credits.
            val cashingReceiptLine = trip.charge.charges.find { receiptLine ->
                receiptLine.label == "cashing_credit"
            }
            val receiptLines = trip.charge.charges
                .filter { receiptLine ->
                    receiptLine.amount != null && receiptLine.label != "cashing_credit"
                }
            // Each line adds quantity times amount, and a null quantity adds 0. For example,
            // quantity 3 at amount 25 adds 75, which moneyStringFor shows as "€ 0,75".
            val subtotal = receiptLines.fold(0) { acc, it ->
                acc + (it.quantity?.toInt()?.times(it.amount ?: 0) ?: 0)
            }
            val formattedInvoiceLines = receiptLines
                .map {
                    TripDetailInvoiceLineArgs(
                        label = it.description ?: "",
                        key = when (it.label) {
                            "package" -> "pass"
                            else -> it.label
                        } ?: "",
                        quantity = it.quantity?.toString(),
                        value = it.formatTotal
                    )
                }
            // Without Mollie the driven minutes come from the driving fee line's quantity
            val formattedTotalMinutes = if (isMollieEnabled)
                    trip.charge.formatParkMinutes(trip.charge.chargedTravelTime)
            else
                formattedInvoiceLines.find({ it.key == "driving_fee" })?.quantity ?: ""

            return TripDetailArgs(
                invoiceLines = formattedInvoiceLines,
                subtotal = moneyStringFor(amount = subtotal),
                tripId = trip.tripId,
                credits = cashingReceiptLine?.formatTotal,
                coinRows = trip.coins.buildCoinSourceGroups(
                    keyPrefix = keyPrefix,
                    tripStartTime = trip.startTime,
                    minMinutesDriven = loyaltySettings.minMinutesDrivenCoinGain
                ),
                totalMinutes = formattedTotalMinutes,
                totalCost = trip.charge.formatCosts(),
                originalCost = trip.charge.formatUncorrectedCosts(),
                totalCoins = trip.coins.size.toString(),
                costsWaived = trip.charge.costsWaived
            )
        }

        private fun moneyStringFor(amount: Int?): String? {
            if (amount == null) {
                return null
            }
            // The amount is divided by 100.0 and the point becomes a comma, so 1250 turns into "€
            // 12,50".
            val amountEuros = amount / 100.0
            return "\u20AC %.2f".format(amountEuros)
                .replace(".", ",")
        }
    }
}
