/*
 * Describes a trip request for Gson, whose SerializedName keys fix the wire names so Kotlin
 * properties can be renamed safely.
 */
package app.cyvovel.android.data.features.trip.datasource.entities

import app.cyvovel.android.data.common.entities.AddressEntity
import app.cyvovel.android.data.common.entities.LocationEntity
import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to null, so callers set only the fields they need; only vehicleId is var
 * and can change after construction.
 */
data class TripRequestEntity(
    @SerializedName("active")
    val active: Boolean? = null,
    @SerializedName("address")
    val address: AddressEntity? = null,
    @SerializedName("location")
    val location: LocationEntity? = null,
    @SerializedName("end_location_phone")
    val endLocationPhone: LocationEntity? = null,
    @SerializedName("vehicle_id")
    var vehicleId: String? = null
)
