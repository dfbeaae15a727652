/*
 * Gson-mapped box of east, north, south and west edge values; any edge absent from the JSON stays
 * null.
 */
package app.cyvovel.android.data.features.vehicle.datasource.entities

import com.google.gson.annotations.SerializedName

data class BoundsEntity(
    @SerializedName("east")
    val east: Double? = null,
    @SerializedName("north")
    val north: Double? = null,
    @SerializedName("south")
    val south: Double? = null,
    @SerializedName("west")
    val west: Double? = null
)
