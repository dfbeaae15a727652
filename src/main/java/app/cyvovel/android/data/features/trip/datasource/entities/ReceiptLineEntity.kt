package app.cyvovel.android.data.features.trip.datasource.entities

import com.google.gson.annotations.SerializedName

/**
 * One charge line of a trip's receipt; the amount is cents for the whole line.
 */
data class ReceiptLineEntity(
    @SerializedName("id") val id: String? = null,
    @SerializedName("type") val type: String? = null,
    @SerializedName("label") val label: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("quantity") val quantity: Int? = null,
    @SerializedName("amount") val amount: Int? = null,
)
