/*
 * Defines the row kept for one invoice in the local Room database, in a table named after the
 * class; InvoiceToDbMapper converts it to and from the domain Transaction.
 */
package app.cyvovel.android.data.features.invoices

import androidx.compose.runtime.Immutable
import androidx.room.Entity
import androidx.room.PrimaryKey
import app.cyvovel.android.domain.features.users.models.PaymentStatus
import app.cyvovel.android.domain.features.users.models.TransactionStatus
import app.cyvovel.android.domain.features.users.models.TransactionType
import kotlinx.serialization.Serializable

/**
 * The only key is id, which defaults to the empty string; every field has a default except
 * paymentLinkAvailable and transactionType, so those two must always be passed.
 */
@Serializable
@Immutable
@Entity
data class InvoiceDbEntity(

    @PrimaryKey val id: String = "",
    val paymentItemId: String? = null,
    val date: String? = null,
    val dueDate: String? = null,
    val amount: Int? = null,
    val hostedInvoiceUrl: String? = null,
    val pdfUrl: String? = null,
    val status: PaymentStatus? = null,
    val reminderFee: ReminderFeeDb? = null,
    val transactionStatus: TransactionStatus? = null,
    var transactionUrl: String? = null,
    var remoteTransactionUrl: Boolean = false,
    var pdfReady: Boolean = false,
    val paymentLinkAvailable: Boolean,
    val transactionType: TransactionType,
)
