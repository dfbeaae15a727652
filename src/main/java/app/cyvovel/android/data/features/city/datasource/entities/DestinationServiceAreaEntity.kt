/*
 * Describes one nearby zone by its id, modality type and integer distance; every field is
 * nullable, and Gson reads snake_case keys.
 */
package app.cyvovel.android.data.features.city.datasource.entities

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class DestinationServiceAreaEntity(
    @SerializedName("distance") val distance: Int? = null,
    @SerializedName("modality_type") val modalityType: String? = null,
    @SerializedName("zone_id") val zoneId: String? = null,
)
