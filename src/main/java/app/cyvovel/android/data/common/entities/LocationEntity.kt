/*
 * Holds a latitude and longitude pair; either may be null when absent.
 */
package app.cyvovel.android.data.common.entities

import com.google.gson.annotations.SerializedName

data class LocationEntity(
    @field:SerializedName("latitude")
    val latitude: Double? = null,
    @field:SerializedName("longitude")
    val longitude: Double? = null
)
