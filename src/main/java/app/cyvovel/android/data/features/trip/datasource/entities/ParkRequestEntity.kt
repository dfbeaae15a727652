/*
 * Gson-mapped park payload that names a trip by its trip_id.
 */
package app.cyvovel.android.data.features.trip.datasource.entities

import app.cyvovel.android.data.common.entities.LocationEntity
import com.google.gson.annotations.SerializedName

/**
 * The tripId must be passed explicitly, while both locations may be left out.
 */
data class ParkRequestEntity(
    @SerializedName("trip_id")
    val tripId: String?,
    @SerializedName("start_location")
    val startLocation: LocationEntity? = null,
    @SerializedName("end_location")
    val endLocation: LocationEntity? = null
)
