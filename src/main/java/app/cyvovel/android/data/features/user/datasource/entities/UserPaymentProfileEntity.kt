package app.cyvovel.android.data.features.user.datasource.entities

import com.google.gson.annotations.SerializedName

/**
 * A payment profile as the backend lists it (payment-profiles), with its invoicing address.
 */
data class UserPaymentProfileEntity(
    @SerializedName("id") val id: String? = null,
    @SerializedName("method") val method: String? = null,
    @SerializedName("type") val type: String? = null,
    @SerializedName("provider") val provider: String? = null,
    @SerializedName("last4") val last4: String? = null,
    @SerializedName("paypal_email") val paypalEmail: String? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("verified") val verified: Boolean? = null,
    @SerializedName("default") val default: Boolean? = null,
    @SerializedName("created_at") val createdAt: String? = null,
    @SerializedName("confirmation_url") val confirmationUrl: String? = null,
    @SerializedName("company_name") val companyName: String? = null,
    @SerializedName("postcode") val zipCode: String? = null,
    @SerializedName("number") val houseNumber: String? = null,
    @SerializedName("suffix") val addition: String? = null,
    @SerializedName("street") val street: String? = null,
    @SerializedName("city") val city: String? = null,
    @SerializedName("country_code") val countryCode: String? = null,
)
