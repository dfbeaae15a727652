package app.cyvovel.android.data.features.trip.datasource.entities

import com.google.gson.annotations.SerializedName

/**
 * The receipt of an ended trip (GET trips/{id}/receipt); amounts are cents.
 */
data class ReceiptEntity(
    @SerializedName("id") val id: String? = null,
    @SerializedName("created_at") val createdAt: String? = null,
    @SerializedName("total") val total: Int? = null,
    @SerializedName("lines") val lines: List<ReceiptLineEntity>? = null,
)
