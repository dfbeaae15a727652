/*
 * Gson-mapped sector center: a coordinate list and a geometry type string.
 */
package app.cyvovel.android.data.features.reservations

import com.google.gson.annotations.SerializedName

data class SectorCenter(
    @SerializedName("coordinates")
    val coordinates: List<Double>,
    @SerializedName("type")
    val type: String
)
