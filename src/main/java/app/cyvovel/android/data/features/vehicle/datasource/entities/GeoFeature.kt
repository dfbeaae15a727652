/*
 * Gson model of one GeoJSON feature: properties become a GeoProperty, while geometry is kept as
 * raw JSON text through RawJsonAdapter.
 */
package app.cyvovel.android.data.features.vehicle.datasource.entities

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class GeoFeature(
    @SerializedName("geometry")
    @JsonAdapter(RawJsonAdapter::class)
    val geometry: String,

    @SerializedName("properties")
    val property: GeoProperty,

    @SerializedName("type")
    val type: String
)
