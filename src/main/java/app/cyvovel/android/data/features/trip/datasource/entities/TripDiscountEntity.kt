/*
 * Maps a trip discount from JSON: an integer amount, promocode text and one description per
 * language.
 */
package app.cyvovel.android.data.features.trip.datasource.entities

import com.google.gson.annotations.SerializedName

/**
 * Each language's description is its own field, so any of them can be null independently.
 */
data class TripDiscountEntity(
    @SerializedName("amount") val amount: Int? = null,
    @SerializedName("description_en") val descriptionEn: String? = null,
    @SerializedName("description_nl") val descriptionNl: String? = null,
    @SerializedName("description_de") val descriptionDe: String? = null,
    @SerializedName("id") val id: String? = null,
    @SerializedName("promocode_text") val promocodeText: String? = null
)
