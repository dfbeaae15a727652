/*
 * Holds a service area zone as mapped from JSON by Gson, with every field nullable and defaulting
 * to null, so a key missing from the JSON leaves its field null.
 */
package app.cyvovel.android.data.features.vehicle.datasource.entities

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

/**
 * Both geometry fields stay raw JsonElement trees, so nothing here checks their shape, and whoever
 * reads them has to parse them.
 */
data class ServiceAreaZoneEntity(
    @SerializedName("geometry") val geometry: JsonElement? = null,
    @SerializedName("overview_geometry") val overviewGeometry: JsonElement? = null,
    @SerializedName("id") val id: String? = null,
    @SerializedName("no_park") val noPark: Boolean? = null,
    @SerializedName("is_microhub") val isMicroHub: Boolean? = null,
    @SerializedName("scooter_coins_on_end") val scooterCoinsOnEnd: Int? = null,
    @SerializedName("title") val title: String? = null,
)
