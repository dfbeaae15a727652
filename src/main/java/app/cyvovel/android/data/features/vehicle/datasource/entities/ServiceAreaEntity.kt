/*
 * Gson-deserialized service area holding an id, a title and its active zones, all nullable and
 * defaulting to null.
 */
package app.cyvovel.android.data.features.vehicle.datasource.entities

import com.google.gson.annotations.SerializedName

data class ServiceAreaEntity(
    @SerializedName("active_zones")
    val activeZones: List<ServiceAreaZoneEntity>? = null,
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("title")
    val title: String? = null
)
