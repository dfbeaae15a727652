/*
 * Gson-deserialized description of one reservation sector: whether it is available, its center
 * point, its district and title, its geographic feature and its main provider id.
 */
package app.cyvovel.android.data.features.reservations

import app.cyvovel.android.data.features.vehicle.datasource.entities.GeoFeature
import com.google.gson.annotations.SerializedName

data class SectorAvailabilityInfo(
    @SerializedName("id")
    val id: String,
    @SerializedName("available")
    val available: Boolean,
    @SerializedName("center")
    val center: SectorCenter,
    @SerializedName("district")
    val district: String,
    @SerializedName("feature")
    val feature: GeoFeature,
    @SerializedName("main_provider_id")
    val mainProviderId: String,
    @SerializedName("title")
    val title: String
)
