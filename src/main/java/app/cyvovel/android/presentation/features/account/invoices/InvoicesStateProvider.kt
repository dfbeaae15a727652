package app.cyvovel.android.presentation.features.account.invoices

import app.cyvovel.android.domain.features.users.models.Transaction

/**
 * Declares how a Transaction and its reminder fee become one invoice row presentation.
 */
interface InvoicesStateProvider {

    fun createPresentation(invoice: Transaction, reminderFees: Int): InvoicesContract.InvoicePresentation

}
