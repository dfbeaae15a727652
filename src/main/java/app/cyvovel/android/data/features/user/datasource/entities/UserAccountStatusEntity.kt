/*
 * Gson fills this entity from an account status JSON object, reading each property from its
 * annotated snake_case key.
 */
package app.cyvovel.android.data.features.user.datasource.entities

import com.google.gson.annotations.SerializedName

/**
 * Every parameter defaults to null, so absent keys stay null; chargeable alone is boolean.
 */
data class UserAccountStatusEntity(
    @SerializedName("account")
    val account: String? = null,

    @SerializedName("document_approval")
    val documentApproval: String? = null,

    @SerializedName("email_verification")
    val emailVerification: String? = null,

    @SerializedName("password_reset")
    val passwordReset: String? = null,

    @SerializedName("payment_method")
    val paymentMethod: String? = null,

    @SerializedName("chargeable")
    val chargeable: Boolean? = null
)
