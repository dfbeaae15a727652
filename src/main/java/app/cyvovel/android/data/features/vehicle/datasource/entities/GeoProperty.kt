/*
 * Gson model of a GeoJSON feature's properties; Gson ignores Kotlin nullability, so a missing
 * string key can still leave null behind these non-null types.
 */
package app.cyvovel.android.data.features.vehicle.datasource.entities

import com.google.gson.annotations.SerializedName

data class GeoProperty(
    @SerializedName("is_microhub")
    val isMicroHub: Boolean,

    @SerializedName("is_overview")
    val isOverview: Boolean,

    @SerializedName("no_park")
    val noPark: Boolean,

    @SerializedName("service_area_id")
    val serviceAreaId: String,

    @SerializedName("title")
    val title: String,

    @SerializedName("zone_id")
    val zoneId: String
)
