/*
 * Wraps one mutable, nullable canceled flag, serialized under the JSON key canceled.
 */
package app.cyvovel.android.data.features.trip.datasource.entities

import com.google.gson.annotations.SerializedName

data class ReservationRequestEntity(
    @SerializedName("canceled") var canceled: Boolean? = null
)
