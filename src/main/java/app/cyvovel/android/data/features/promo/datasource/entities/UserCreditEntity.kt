/*
 * Gson model of one user credit record; SerializedName maps its snake_case JSON keys, and every
 * field defaults to null.
 */
package app.cyvovel.android.data.features.promo.datasource.entities

import com.google.gson.annotations.SerializedName

data class UserCreditEntity(
    @SerializedName("amount") val amount: Int? = null,
    @SerializedName("created_at") val createdAt: String? = null,
    @SerializedName("customer_id") val customerId: String? = null,
    @SerializedName("id") val id: String? = null,
    @SerializedName("name") val name: String? = null,
)
