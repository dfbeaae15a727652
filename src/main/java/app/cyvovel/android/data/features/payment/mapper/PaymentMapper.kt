/*
 * Converts invoice and single-payment entities into the shared Transaction domain model and tags
 * each with its TransactionType. Invoice status strings become PaymentStatus values. The invoice
 * transaction status is resolved against two Firebase Remote Config keys, so the result depends on
 * the config active when mapping runs.
 */
package app.cyvovel.android.data.features.payment.mapper

import app.cyvovel.android.data.features.payment.entities.SinglePaymentEntity
import app.cyvovel.android.data.features.user.datasource.entities.InvoiceEntity
import app.cyvovel.android.domain.features.users.models.PaymentStatus
import app.cyvovel.android.domain.features.users.models.Transaction
import app.cyvovel.android.domain.features.users.models.TransactionStatus
import app.cyvovel.android.domain.features.users.models.TransactionType

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * A null invoice still yields a Transaction: every field is null except status UNKNOWN, pdfReady
 * and paymentLinkAvailable false, and transactionStatus resolved from a null status.
 */
fun invoiceToTransaction(invoice: InvoiceEntity?) = Transaction(
    id = invoice?.id,
    date = invoice?.invoiceDate,
    dueDate = invoice?.dueDate,
    amount = invoice?.amount,
    hostedInvoiceUrl = invoice?.hostedInvoiceUrl,
    pdfUrl = invoice?.pdfUrl,
    status = invoice?.status.toPaymentStatus(),
    reminderFee = invoice?.reminderFee,
    transactionStatus = resolveTransactionStatus(invoice?.transactionStatus),
    transactionUrl = invoice?.transactionUrl,
    pdfReady = invoice?.pdfReady ?: false,
    paymentLinkAvailable = invoice?.paymentLinkAvailable ?: false,
    transactionType = TransactionType.INVOICE
)

/**
 * Status, URLs and transactionStatus are left to the Transaction constructor's defaults, and the
 * payment link is always reported unavailable.
 */
fun singlePaymentToTransaction(singlePaymentEntity: SinglePaymentEntity?) =
    Transaction(
        id = singlePaymentEntity?.id,
        date = singlePaymentEntity?.createdAt,
        dueDate = singlePaymentEntity?.dueDate,
        amount = singlePaymentEntity?.amount,
        reminderFee = singlePaymentEntity?.reminderFee,
        paymentLinkAvailable = false,
        transactionType = TransactionType.SINGLE_PAYMENT
    )

/**
 * Matching is exact and case-sensitive, so null or a spelling such as "Paid" maps to UNKNOWN.
 */
fun String?.toPaymentStatus() = when (this) {
    "draft" -> PaymentStatus.DRAFT
    "scheduled" -> PaymentStatus.SCHEDULED
    "open" -> PaymentStatus.OPEN
    "failed" -> PaymentStatus.FAILED
    "paid" -> PaymentStatus.PAID
    "external_collection" -> PaymentStatus.EXTERNAL_COLLECTION
    else -> PaymentStatus.UNKNOWN
}

private fun resolveTransactionStatus(status: String?): TransactionStatus? {
    // With the banner flag off, every invoice gets IGNORE whatever its status.
    if (!FirebaseRemoteConfig.getInstance().getBoolean("unpaidInvoiceBannerEnabled"))
        return TransactionStatus.IGNORE
    // Spaces are stripped so a value like "open, failed" splits into "open" and "failed".
    val resmonsibleStatusesJoined =
        FirebaseRemoteConfig
            .getInstance()
            .getString("show_payment_link_for_status")
            .replace(" ", "")
    val resmonsibleStatusList = resmonsibleStatusesJoined.split(",")
    // A null status never matches, because split yields only non-null strings.
    if (resmonsibleStatusList.any {
        it == status
    }) {
        return TransactionStatus.REMINDER_SENT
    }
    // The flag is on but the status is not listed, so the result is null, not IGNORE.
    return null
}
