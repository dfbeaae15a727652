/*
 * Declares, as extension functions on BlockedHandlerViewModel, the steps that switch the PDF and
 * payment-link loading flags and build the texts the blocked screen shows. The loading flags come
 * in set/clear pairs, and the text builders take the blocked flag or an open Transaction, which
 * may be null.
 */
package app.cyvovel.android.presentation.features.main.features.blocked

import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.features.users.models.Transaction
import app.cyvovel.android.domain.features.users.models.TransactionType

interface BlockedHandlerStateProvider {
	fun BlockedHandlerViewModel.setPdfLoading()
	fun BlockedHandlerViewModel.clearPdfLoading()
	fun BlockedHandlerViewModel.setPaymentLinkLoading()
	fun BlockedHandlerViewModel.clearPaymentLinkLoading()
	fun BlockedHandlerViewModel.getBlockedTitle(isUserBlocked: Boolean): String
	fun BlockedHandlerViewModel.getBlockedMessage(
		openTransaction: Transaction?,
		isUserBlocked: Boolean
	): String
	fun BlockedHandlerViewModel.getInvoiceMessage(transaction: Transaction?): String
	fun BlockedHandlerViewModel.getPayButtonText(openTransaction: Transaction?): String
	/**
	 * The label is nullable, so a transaction type can map to no text.
	 */
	fun BlockedHandlerViewModel.getTransactionTypeLabel(transactionType: TransactionType): String?
	fun BlockedHandlerViewModel.getFailureMessage(failure: Failure): String?
}
