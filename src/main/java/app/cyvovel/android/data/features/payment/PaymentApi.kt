/*
 * Declares the HTTP endpoints for payment profiles, invoices and single payments as suspend
 * functions, from which Retrofit builds an implementation. Each call returns the raw Response, so
 * callers read the status code and body themselves. Profiles can be created, listed, fetched,
 * deleted, patched and put by profile id. Invoices and single payments can each be fetched,
 * fetched as a PDF entity, and given a payment link by POSTing a string map to their pay path.
 * Single payments can also be listed and validated into a transaction status.
 */
package app.cyvovel.android.data.features.payment

import app.cyvovel.android.data.common.entities.BasicResultEntity
import app.cyvovel.android.data.features.payment.entities.SinglePaymentEntity
import app.cyvovel.android.data.features.payment.entities.SinglePaymentsResponse
import app.cyvovel.android.data.features.payment.entities.TransactionLinkEntity
import app.cyvovel.android.data.features.payment.entities.TransactionStatusEntity
import app.cyvovel.android.data.features.user.datasource.entities.InvoiceEntity
import app.cyvovel.android.data.features.user.datasource.entities.InvoicePdfEntity
import app.cyvovel.android.data.features.user.datasource.entities.UserPaymentProfileEntity
import app.cyvovel.android.data.features.user.datasource.entities.UserPaymentProfileRequestEntity
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface PaymentApi {

    /**
     * The request entity goes out as the body, and the reply is read as a full profile entity.
     */
    @POST("billing/payment-profiles")
    suspend fun createPaymentProfileAsync(
            @Body paymentProfileEntity: UserPaymentProfileRequestEntity
    ): Response<UserPaymentProfileEntity>

    @GET("billing/payment-profiles")
    suspend fun getPaymentProfilesAsync(
            @Query("status")
            status: String? = null,
            @Query("is_verified")
            verified: Boolean? = null
    ): Response<BasicResultEntity<List<UserPaymentProfileEntity>>>

    @GET("billing/payment-profiles/{profile_id}")
    suspend fun getPaymentProfileAsync(
        @Path("profile_id") id: String
    ): Response<UserPaymentProfileEntity>

    @DELETE("/billing/payment-profiles/{profile_id}")
    suspend fun deletePaymentProfileAsync(
            @Path("profile_id") id: String
    ): Response<UserPaymentProfileEntity>

    /**
     * This PATCH and the PUT below use the same path and the same full-entity body, and differ
     * only in HTTP method.
     */
    @PATCH("billing/payment-profiles/{profile_id}")
    suspend fun updatePaymentProfileAsync(
            @Path("profile_id") id: String,
            @Body paymentProfileEntity: UserPaymentProfileEntity
    ): Response<UserPaymentProfileEntity>

    @PUT("billing/payment-profiles/{profile_id}")
    suspend fun activatePaymentProfileAsync(
            @Path("profile_id") id: String,
            @Body paymentProfileEntity: UserPaymentProfileEntity
    ): Response<UserPaymentProfileEntity>

    @GET("invoices")
    suspend fun getInvoicesAsync(): Response<BasicResultEntity<List<InvoiceEntity>>>

    @GET("invoices/{invoice_id}")
    suspend fun getInvoiceAsync(
            @Path("invoice_id") invoiceId: String
    ): Response<InvoiceEntity>

    /**
     * The caller's map is sent as the request body, and the reply is a TransactionLinkEntity. The
     * single payment pay endpoint has the same shape.
     */
    @POST("invoices/{invoice_id}/pay")
    suspend fun createInvoicePaymentLinkAsync(
            @Path("invoice_id") invoiceId: String,
            @Body body: HashMap<String, String>
    ): Response<TransactionLinkEntity>

    /**
     * Returns the same InvoicePdfEntity type as the single payment PDF endpoint, so both responses
     * can share handling.
     */
    @GET("invoices/{invoice_id}/pdf")
    suspend fun getInvoiceUrlAsync(
            @Path("invoice_id") invoiceId: String
    ): Response<InvoicePdfEntity>

    /**
     * show_payable=true is fixed in the relative URL, so it is sent on every call next to the path
     * id.
     */
    @GET("single-payments/{single_payment_id}?show_payable=true")
    suspend fun getSinglePaymentAsync(
        @Path("single_payment_id") singlePaymentId: String
    ): Response<SinglePaymentEntity>

    @GET("single-payments/{single_payment_id}/pdf")
    suspend fun getSinglePaymentPdfAsync(
            @Path("single_payment_id") singlePaymentId: String
    ): Response<InvoicePdfEntity>

    /**
     * A non-2xx status does not throw here; body() is then null, so callers check isSuccessful
     * before using the status.
     */
    @GET("single-payments/{single_payment_id}/validate")
    suspend fun getSinglePaymentValidationAsync(
            @Path("single_payment_id") singlePaymentId: String
    ): Response<TransactionStatusEntity>

    /**
     * Takes no id and always sends show_payable=true. The list comes back as
     * SinglePaymentsResponse rather than the BasicResultEntity wrapper used for invoices.
     */
    @GET("single-payments?show_payable=true")
    suspend fun getSinglePayments(): Response<SinglePaymentsResponse>

    @POST("single-payments/{single_payment_id}/pay")
    suspend fun createSinglePaymentPaymentLinkAsync(
            @Path("single_payment_id") singlePaymentId: String,
            @Body body: HashMap<String, String>
    ): Response<TransactionLinkEntity>
}
