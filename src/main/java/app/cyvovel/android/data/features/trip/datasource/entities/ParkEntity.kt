/*
 * Gson-mapped park record with start and end locations and raw time strings.
 */
package app.cyvovel.android.data.features.trip.datasource.entities

import app.cyvovel.android.data.common.entities.LocationEntity
import com.google.gson.annotations.SerializedName

/**
 * The id has no default, so Kotlin callers must pass it even though it may be null; the times stay
 * unparsed strings.
 */
data class ParkEntity(
    @SerializedName("id")
    val id: String?,
    @SerializedName("start_location")
    val startLocation: LocationEntity? = null,
    @SerializedName("end_location")
    val endLocation: LocationEntity? = null,
    @SerializedName("start_time")
    val startTime: String? = null,
    @SerializedName("end_time")
    val endTime: String? = null
)
