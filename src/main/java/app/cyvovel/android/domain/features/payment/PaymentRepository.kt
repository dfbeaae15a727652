/*
 * Declares the suspend operations for invoices, single payments and payment profiles. Callers
 * depend on this contract, and implementations supply the data source.
 */
package app.cyvovel.android.domain.features.payment

import app.cyvovel.android.domain.common.BaseRepository
import app.cyvovel.android.domain.features.users.models.PaymentStatus
import app.cyvovel.android.domain.features.users.models.Transaction
import app.cyvovel.android.domain.features.users.models.UserAddress
import app.cyvovel.android.domain.features.users.models.UserPaymentProfile
import app.cyvovel.android.domain.features.users.models.UserPaymentProfileType

/**
 * By default, getInvoices asks for all invoices with fromCloud off, and getPaymentProfiles asks
 * for verified profiles of any method.
 */
interface PaymentRepository: BaseRepository {
    /**
     * Returns the status of one single payment, looked up by its id.
     */
    suspend fun getSinglePayment(singlePaymentId: String): PaymentStatus
    suspend fun getInvoicePdf(invoiceId: String): String?
    suspend fun getInvoices(open: Boolean = false, fromCloud: Boolean = false): List<Transaction>
    /**
     * Takes a redirectUrl as well as the invoice id and returns a nullable String.
     */
    suspend fun payInvoice(invoiceId: String, redirectUrl: String): String?
    suspend fun getPaymentProfiles(fromCloud: Boolean = false, verified: Boolean = true, method: String? = null): List<UserPaymentProfile>
    /**
     * Mirrors payInvoice for single payments.
     */
    suspend fun paySinglePayment(singlePaymentId: String, redirectUrl: String): String?
    suspend fun cancelSinglePayment(singlePaymentId: String): String?
    suspend fun getSinglePayments(): List<Transaction>
    suspend fun getInvoice(invoiceId: String): Transaction
    /**
     * The arguments match toRequestEntity's parameters, which builds a request entity from them.
     */
    suspend fun createPaymentProfile(
        method: String?,
        profileType: UserPaymentProfileType,
        invoicingAddress: UserAddress?,
        cardNumber: String?,
        provider: String?
    ): UserPaymentProfile
    suspend fun getPaymentProfile(profileId: String): UserPaymentProfile
    /**
     * Reports the outcome of the delete as a Boolean.
     */
    suspend fun deletePaymentProfile(profileId: String): Boolean
}
