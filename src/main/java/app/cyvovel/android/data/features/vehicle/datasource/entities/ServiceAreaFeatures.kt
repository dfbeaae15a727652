/*
 * Holds a "type" string and a nullable "features" list of GeoFeature, read through Gson.
 */
package app.cyvovel.android.data.features.vehicle.datasource.entities

import com.google.gson.annotations.SerializedName

data class ServiceAreaFeatures(
    @SerializedName("features") val features: List<GeoFeature>?,
    @SerializedName("type") val type: String
)
