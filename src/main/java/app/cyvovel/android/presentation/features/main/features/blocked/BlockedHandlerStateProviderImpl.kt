/*
 * Supplies the text and loading flags for a blocked-account screen as extension functions on
 * BlockedHandlerViewModel; the provider holds no state of its own and all state lives in the view
 * model. Text functions read a failure, transaction or blocked flag and return a localized string.
 * getBlockedMessage fills a map of placeholder arguments (reminder costs, price, due date) from
 * the open transaction, then picks one of five message templates. The set calls raise isPdfLoading
 * or isPaymentLinkLoading at once through reduceState, while the clear calls lower them on
 * viewModelScope after one second.
 */
package app.cyvovel.android.presentation.features.main.features.blocked

import androidx.lifecycle.viewModelScope
import app.cyvovel.android.R
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.features.users.models.PaymentStatus
import app.cyvovel.android.domain.features.users.models.Transaction
import app.cyvovel.android.domain.features.users.models.TransactionType
import app.cyvovel.android.presentation.common.ext.formatDateWithFallback
import app.cyvovel.android.presentation.common.ext.formatPrice
import app.cyvovel.android.presentation.common.ext.localizedStringById
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class BlockedHandlerStateProviderImpl : BlockedHandlerStateProvider {

    override fun BlockedHandlerViewModel.setPdfLoading() {
        reduceState { copy(isPdfLoading = true) }
    }

    /**
     * Only the two view model error objects get a message; any other failure yields null, so the
     * caller shows no text.
     */
    override fun BlockedHandlerViewModel.getFailureMessage(
        failure: Failure
    ): String? = when (failure) {
        BlockedHandlerViewModel.ChargebackError -> localizedStringById(R.string.outstanding_payment_chargeback_error)
        BlockedHandlerViewModel.SinglePaymentError -> localizedStringById(R.string.outstanding_payment_single_error)
        else -> null
    }

    /**
     * The same text is returned whatever transaction is passed, including null.
     */
    override fun BlockedHandlerViewModel.getInvoiceMessage(
        transaction: Transaction?
    ): String =
        localizedStringById(R.string.open_invoice_block_pay)

    override fun BlockedHandlerViewModel.setPaymentLinkLoading() {
        reduceState { copy(isPaymentLinkLoading = true) }
    }

    override fun BlockedHandlerViewModel.getBlockedMessage(
        openTransaction: Transaction?,
        isUserBlocked: Boolean
    ): String {
        val args = mutableMapOf<String, String?>()

        // A missing transaction, fee or amount counts as 0, so only a nonzero amount adds
        // reminder_costs and enables the reminder template.
        val reminderAmount = openTransaction?.reminderFee?.amount ?: 0
        val hasReminderFee = reminderAmount != 0

        if (hasReminderFee) {
            args["reminder_costs"] = openTransaction?.reminderFee?.amount?.formatPrice()
        }

        val isExternalCollection = openTransaction?.status == PaymentStatus.EXTERNAL_COLLECTION

        when (openTransaction?.transactionType) {
            TransactionType.CHARGEBACK,
            TransactionType.SINGLE_PAYMENT ->
                openTransaction.let { transaction ->
                    args["price"] = transaction.formatPrice
                    // SimpleDateFormat.parse throws ParseException on text not matching
                    // yyyy-MM-dd, and nothing here catches it.
                    transaction.dueDate?.let { dueDate ->
                        // Due dates arrive as UTC calendar dates
                        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                        simpleDateFormat.timeZone = TimeZone.getTimeZone("UTC")
                        val date = simpleDateFormat.parse(dueDate)
                        // Formatting in UTC keeps the calendar day that was parsed in UTC; the
                        // month name follows the default locale because no locale is given.
                        args["date"] = SimpleDateFormat("dd MMMM yyyy").apply { timeZone = TimeZone.getTimeZone("UTC") }.format(date)
                    }
                }

            TransactionType.INVOICE -> {
                openTransaction?.let { transaction ->
                    args["price"] = transaction.formatPrice
                    // Invoice due dates arrive as the backend's times; a text that no pattern
                    // reads is shown as is.
                    transaction.dueDate?.let { date ->
                        date.formatDateWithFallback()?.let { formatDate ->
                            args["date"] = formatDate
                        }
                    }
                }
            }

            else -> Unit
        }

        // The first matching branch wins. Not blocked with no fee gives the plain description even
        // for external collection; blocked with a fee and external collection gives the external
        // text; blocked, no fee and a null transaction falls through to the account-blocked body.
        val stringId: Int = when {
            !hasReminderFee && !isUserBlocked -> R.string.open_invoice_block_description
            isExternalCollection -> R.string.open_invoice_block_description_external_collection
            !hasReminderFee && openTransaction != null -> R.string.open_invoice_block_description_blocked
            hasReminderFee -> R.string.open_invoice_block_description_reminder_costs
            else -> R.string.account_blocked_body_text

        }
        // Null arguments are dropped, so templates never receive a key without a value; orEmpty
        // only narrows the type.
        return localizedStringById(stringId, args.filterValues { it != null }.mapValues { it.value.orEmpty() })
    }

    override fun BlockedHandlerViewModel.getPayButtonText(openTransaction: Transaction?): String {
        // All three known transaction types share the view-invoices text; a null transaction or
        // any other type gets the single-view text.
        val buttonText = when (openTransaction?.transactionType) {
            TransactionType.CHARGEBACK, TransactionType.SINGLE_PAYMENT, TransactionType.INVOICE -> localizedStringById(
                R.string.open_invoice_block_view_invoices
            )

            else -> localizedStringById(R.string.outstanding_payment_single_view)
        }
        return buttonText
    }

    override fun BlockedHandlerViewModel.getTransactionTypeLabel(
        transactionType: TransactionType
    ): String? {
        // Invoices have no paid label here and return null, as do any other types.
        return when (transactionType) {
            TransactionType.CHARGEBACK -> localizedStringById(R.string.outstanding_payment_chargeback_paid)
            TransactionType.SINGLE_PAYMENT -> localizedStringById(R.string.outstanding_payment_single_paid)
            else -> null
        }
    }

    override fun BlockedHandlerViewModel.getBlockedTitle(isUserBlocked: Boolean): String =
        localizedStringById(
            if (isUserBlocked) {
                R.string.open_invoice_blocked_title
            } else {
                R.string.open_invoice_block_title
            }
        )

    override fun BlockedHandlerViewModel.clearPaymentLinkLoading() {
        // The flag stays up for the one-second delay; the coroutine ends with viewModelScope, and
        // if that scope is cancelled first the flag is not reset.
        viewModelScope.launch {
            delay(1_000)
            reduceState { copy(isPaymentLinkLoading = false) }
        }
    }

    override fun BlockedHandlerViewModel.clearPdfLoading() {
        // Same one-second delay as the payment link flag, on its own coroutine, so the two clears
        // run independently.
        viewModelScope.launch {
            delay(1_000)
            reduceState { copy(isPdfLoading = false) }
        }
    }
}
