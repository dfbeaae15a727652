/*
 * Converts domain Transaction objects into InvoiceDbEntity rows and back, so they can be written
 * to and read from the invoice table through InvoicesDao. Both directions copy the fields one to
 * one by name. The only changes are to a null id and to the nested reminder fee, which is rebuilt
 * as the matching type for each side.
 */
package app.cyvovel.android.data.features.invoices

import app.cyvovel.android.data.common.mapper.Mapper
import app.cyvovel.android.data.features.payment.entities.ReminderFee
import app.cyvovel.android.domain.features.users.models.Transaction

/**
 * Maps one object per call, while the DAO's insertAll takes an array of entities.
 */
class InvoiceToDbMapper : Mapper<Transaction, InvoiceDbEntity> {
    /**
     * A null Transaction id becomes the empty string, so several transactions without an id map to
     * the same primary key, and with the DAO's REPLACE strategy only the last one inserted stays.
     * A null createdAt or pdfFilename on the reminder fee is stored as empty text.
     */
    override fun map(input: Transaction): InvoiceDbEntity {
        return InvoiceDbEntity(
            id = input.id ?: "",
            paymentItemId = input.paymentItemId,
            date = input.date,
            dueDate = input.dueDate,
            amount = input.amount,
            hostedInvoiceUrl = input.hostedInvoiceUrl,
            pdfUrl = input.pdfUrl,
            status = input.status,
            reminderFee = input.reminderFee?.let { fee ->
                ReminderFeeDb(fee.id, fee.amount, fee.createdAt ?: "", fee.pdfFilename ?: "")
            },
            transactionStatus = input.transactionStatus,
            transactionUrl = input.transactionUrl,
            remoteTransactionUrl = input.remoteTransactionUrl,
            pdfReady = input.pdfReady,
            paymentLinkAvailable = input.paymentLinkAvailable,
            transactionType = input.transactionType
        )
    }

    /**
     * Reverses map, but the result can differ from the original Transaction: an id that was null
     * comes back as the empty string, and so do a fee's null createdAt or pdfFilename.
     */
    fun toTransaction(input: InvoiceDbEntity): Transaction {
        return Transaction(
            id = input.id,
            paymentItemId = input.paymentItemId,
            date = input.date,
            dueDate = input.dueDate,
            amount = input.amount,
            hostedInvoiceUrl = input.hostedInvoiceUrl,
            pdfUrl = input.pdfUrl,
            status = input.status,
            reminderFee = input.reminderFee?.let { fee ->
                ReminderFee(fee.id, fee.amount, fee.createdAt ?: "", fee.pdfFilename ?: "")
            },
            transactionStatus = input.transactionStatus,
            transactionUrl = input.transactionUrl,
            remoteTransactionUrl = input.remoteTransactionUrl,
            pdfReady = input.pdfReady,
            paymentLinkAvailable = input.paymentLinkAvailable,
            transactionType = input.transactionType
        )
    }
}
