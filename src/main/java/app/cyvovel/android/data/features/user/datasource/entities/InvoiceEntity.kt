package app.cyvovel.android.data.features.user.datasource.entities

import app.cyvovel.android.data.features.payment.entities.ReminderFee
import com.google.gson.annotations.SerializedName

/**
 * An invoice as the backend lists it (invoices); the amount is cents.
 */
data class InvoiceEntity(
    @SerializedName("id") val id: String? = null,
    @SerializedName("invoice_date") val invoiceDate: String? = null,
    @SerializedName("due_date") val dueDate: String? = null,
    @SerializedName("amount") val amount: Int? = null,
    @SerializedName("hosted_invoice_url") val hostedInvoiceUrl: String? = null,
    @SerializedName("pdf_url") val pdfUrl: String? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("reminder_fee") val reminderFee: ReminderFee? = null,
    @SerializedName("transaction_status") val transactionStatus: String? = null,
    @SerializedName("transaction_url") val transactionUrl: String? = null,
    @SerializedName("pdf_ready") val pdfReady: Boolean? = null,
    @SerializedName("payment_link_available") val paymentLinkAvailable: Boolean? = null,
)
