/*
 * Gson-mapped prepayment; the JSON key "checkoutUrl" lands in the property link, while the other
 * keys match their property names.
 */
package app.cyvovel.android.data.features.user.datasource.entities

import com.google.gson.annotations.SerializedName

data class PrepaymentEntity(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("checkoutUrl")
    val link: String? = null,
    @SerializedName("amount")
    val amount: Int? = null,
    @SerializedName("status")
    val status: String? = null,
)
