/*
 * Holds a service area type as mapped from JSON by Gson: an id, a modality type and a title, each
 * a nullable string.
 */
package app.cyvovel.android.data.features.vehicle.datasource.entities

import com.google.gson.annotations.SerializedName

data class ServiceAreaTypeEntity(
    @SerializedName("id") val id: String? = null,
    @SerializedName("modality_type") val modalityType: String? = null,
    @SerializedName("title") val title: String? = null,
)
