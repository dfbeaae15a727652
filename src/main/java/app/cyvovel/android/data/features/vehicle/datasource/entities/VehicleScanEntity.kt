/*
 * Pairs a scanned input string with a LocationEntity, under the input and location JSON keys.
 */
package app.cyvovel.android.data.features.vehicle.datasource.entities

import app.cyvovel.android.data.common.entities.LocationEntity
import com.google.gson.annotations.SerializedName

data class VehicleScanEntity(
    @SerializedName("input")
    val input: String?,
    @SerializedName("location") val location: LocationEntity?
)
