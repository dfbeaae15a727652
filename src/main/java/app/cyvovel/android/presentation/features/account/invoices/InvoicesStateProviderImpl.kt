/*
 * Turns a Transaction and its reminder fee into an InvoicePresentation by choosing a status text,
 * a payable flag and a total to show. createPresentation calls needsPayment for both the status
 * choice and the flag. It falls back to statusLabel when no fee text applies. All strings come
 * from localized resources, either through the context or by id.
 */
package app.cyvovel.android.presentation.features.account.invoices

import android.content.Context
import app.cyvovel.android.R
import app.cyvovel.android.domain.features.users.models.PaymentStatus
import app.cyvovel.android.domain.features.users.models.Transaction
import app.cyvovel.android.presentation.common.ext.formatDateWithFallback
import app.cyvovel.android.presentation.common.ext.formatDateWithLabel
import app.cyvovel.android.presentation.common.ext.formatPrice
import app.cyvovel.android.presentation.common.ext.localizedStringById
import app.cyvovel.android.presentation.common.ext.localizedStringWithContext

class InvoicesStateProviderImpl(private val context: Context) : InvoicesStateProvider {

  override fun createPresentation(invoice: Transaction, reminderFees: Int): InvoicesContract.InvoicePresentation {
    // Fee text is shown only when payment is needed and the fee is not zero. For example, OPEN
    // with fee 5 shows the fee text, while FAILED with fee 0 shows the failed label.
    val status = if (needsPayment(invoice, reminderFees) && reminderFees != 0) {
      localizedStringWithContext(context, 
        R.string.invoices_open_reminder_fee, mapOf("price" to reminderFees.formatPrice())
      )
    } else {
      statusLabel(invoice.status)
    }

    return InvoicesContract.InvoicePresentation(
      title = invoice.date.formatDateWithFallback() ?: localizedStringById(R.string.invoices_no_data),
      status = status.orEmpty(),
      isPayable = needsPayment(invoice, reminderFees),
      amountToPay = ((invoice.amount ?: 0) + reminderFees).formatPrice(),
      reminderFee = reminderFees,
      invoiceItem = invoice,
    )
  }

  private fun statusLabel(status: PaymentStatus?): String? {
    val statusText = when (status) {
      PaymentStatus.OPEN, PaymentStatus.SCHEDULED, PaymentStatus.DRAFT -> R.string.invoices_status_open
      PaymentStatus.PAID -> R.string.invoices_status_paid
      PaymentStatus.FAILED -> R.string.invoices_status_failed
      else -> null
    }
    return statusText?.let { localizedStringById(it) }
  }

  /**
   * && binds tighter than ||, so the fee check applies only to OPEN. FAILED and
   * EXTERNAL_COLLECTION are payable even with no fee.
   */
  private fun needsPayment(invoice: Transaction, reminderFees: Int) =
    invoice.status == PaymentStatus.FAILED
        || invoice.status == PaymentStatus.EXTERNAL_COLLECTION
        || invoice.status == PaymentStatus.OPEN && reminderFees != 0
}
