package app.cyvovel.android.data.features.payment.entities

import com.google.gson.annotations.SerializedName

/**
 * The user's single payments (GET single-payments).
 */
data class SinglePaymentsResponse(
    @SerializedName("payments") val payments: List<SinglePaymentEntity>,
)
