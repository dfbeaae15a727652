/*
 * Latitude and longitude of the phone, used by both the domain model and the entity.
 */
package app.cyvovel.android.domain.features.trips.end_trip

import com.google.gson.annotations.SerializedName

data class PhoneLocation(
    @SerializedName("latitude")
    val latitude: Double? = null,
    @SerializedName("longitude")
    val longitude: Double? = null
)
