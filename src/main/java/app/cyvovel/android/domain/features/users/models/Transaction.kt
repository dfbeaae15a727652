/*
 * Holds one payment record with its links, flags, status and type, and turns the amount into a
 * euro price text. The amount is read as hundredths of a euro; with no amount, the price falls
 * back to a localized string resource instead.
 */
package app.cyvovel.android.domain.features.users.models

import app.cyvovel.android.R
import app.cyvovel.android.data.features.payment.entities.ReminderFee
import app.cyvovel.android.presentation.common.ext.localizedStringById
import kotlin.math.abs

data class Transaction(
    val id: String? = null,
    val paymentItemId: String? = null,
    val date: String? = null,
    val dueDate: String? = null,
    val amount: Int? = null,
    val hostedInvoiceUrl: String? = null,
    val pdfUrl: String? = null,
    val status: PaymentStatus? = null,
    val reminderFee: ReminderFee? = null,
    val transactionStatus: TransactionStatus? = null,
    var transactionUrl: String? = null,
    var remoteTransactionUrl: Boolean = false,
    var pdfReady: Boolean = false,
    val paymentLinkAvailable: Boolean,
    val transactionType: TransactionType,
) {
    val formatPrice: String
        get() = amount?.let {
            // Divides by 100 before formatting, so an amount of 1250 gives "€ 12,50" and -300
            // gives "- € 3,00", with the sign placed before the euro sign.
            formatAmount(it / 100.0, quantity = 1)
        } ?: localizedStringById(R.string.invoices_no_price)

    private fun formatAmount(amount: Double, quantity: Int): String {
        return if (amount >= 0) {
            "\u20AC %.2f".format(amount * quantity).replace(".", ",")
        } else {
            "- \u20AC %.2f".format(abs(amount) * quantity).replace(".", ",")
        }
    }
}
