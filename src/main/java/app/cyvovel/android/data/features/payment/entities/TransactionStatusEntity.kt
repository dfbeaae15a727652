/*
 * Gson-mapped payload holding a raw status string, which stays null when the field is absent.
 */
package app.cyvovel.android.data.features.payment.entities

import com.google.gson.annotations.SerializedName

data class TransactionStatusEntity(
    @SerializedName("status")
    val status: String? = null
)
