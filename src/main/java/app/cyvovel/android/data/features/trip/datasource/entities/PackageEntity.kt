/*
 * Gson-mapped record of a package attached to a trip, with its type nested as a PackageTypeEntity
 * object.
 */
package app.cyvovel.android.data.features.trip.datasource.entities

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable and defaults to null, so a JSON key missing from the payload leaves that
 * field null.
 */
data class PackageEntity(
    @SerializedName("active")
    val active: Boolean? = null,
    @SerializedName("consumed")
    val consumed: Boolean? = null,
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("time_left")
    val timeLeft: Int? = null,
    @SerializedName("trip_id")
    val tripId: String? = null,
    @SerializedName("type")
    val type: PackageTypeEntity? = null
)
