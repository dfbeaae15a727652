/*
 * Holds one invoice row ready for display: formatted title, status and amount strings, with the
 * source Transaction kept alongside.
 */
package app.cyvovel.android.presentation.features.account.invoices

import app.cyvovel.android.domain.features.users.models.Transaction

interface InvoicesContract {

data class InvoicePresentation(
  val title: String,
  val status: String,
  val isPayable: Boolean,
  val amountToPay: String,
  val reminderFee: Int,
  val invoiceItem: Transaction,
)

}
