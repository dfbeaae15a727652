package app.cyvovel.android.data.features.user.datasource.entities

import com.google.gson.annotations.SerializedName

/**
 * A block on the account and what it stems from (an invoice, a chargeback or a single payment).
 */
data class BlockEntity(
    @SerializedName("id") val id: String? = null,
    @SerializedName("invoice_id") val invoiceId: String? = null,
    @SerializedName("chargeback_id") val chargebackId: String? = null,
    @SerializedName("single_payment_id") val singlePaymentId: String? = null,
    @SerializedName("reason") val reason: String? = null,
    @SerializedName("type") val type: String? = null,
)
