/*
 * Holds a destination's coordinates, whether it lies in a service area, and its nearest zones;
 * every field is nullable and Gson reads snake_case keys.
 */
package app.cyvovel.android.data.features.city.datasource.entities

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class DestinationLocationEntity(
    @SerializedName("in_service_area") val inServiceArea: Boolean? = null,
    @SerializedName("latitude") val latitude: Double? = null,
    @SerializedName("longitude") val longitude: Double? = null,
    @SerializedName("nearest_zones") val nearestZones: List<DestinationServiceAreaEntity>? = null,
)
