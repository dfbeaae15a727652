/*
 * Request body for creating a trip end intent, which Gson serializes under phone_location.
 */
package app.cyvovel.android.data.features.trip.datasource

import app.cyvovel.android.domain.features.trips.end_trip.PhoneLocation
import com.google.gson.annotations.SerializedName

data class CreateTripEndIntentBody(
    @SerializedName("phone_location")
    val phoneLocation: PhoneLocation,
)
