package app.cyvovel.android.domain.features.payment

import app.cyvovel.android.domain.common.BaseRepository
import app.cyvovel.android.domain.features.users.models.UserAddress
import app.cyvovel.android.domain.features.users.models.UserPaymentProfileType

/**
 * Every call returns Any?, so callers cast results themselves. By default, getInvoices asks for
 * non-open invoices with fromCloud off, and getPaymentProfiles asks for verified profiles of any
 * method.
 */
interface PaymentRepository: BaseRepository {
    suspend fun getSinglePayment(singlePaymentId: String): Any?
    suspend fun getInvoicePdf(invoiceId: String): Any?
    suspend fun getInvoices(open: Boolean = false, fromCloud: Boolean = false): Any?
    suspend fun payInvoice(invoiceId: String, redirectUrl: String): Any?
    suspend fun getPaymentProfiles(fromCloud: Boolean = false, verified: Boolean = true, method: String? = null): Any?
    suspend fun paySinglePayment(singlePaymentId: String, redirectUrl: String): Any?
    suspend fun cancelSinglePayment(singlePaymentId: String): Any?
    suspend fun getSinglePayments(): Any?
    suspend fun getInvoice(invoiceId: String): Any?
    suspend fun createPaymentProfile(
        method: String?,
        profileType: UserPaymentProfileType,
        invoicingAddress: UserAddress?,
        cardNumber: String?,
        provider: String?
    ): Any?
    suspend fun deletePaymentProfile(profileId: String): Any?
}
