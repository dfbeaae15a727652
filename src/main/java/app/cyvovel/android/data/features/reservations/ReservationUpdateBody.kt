/*
 * PATCH body for updatePlannedReservation, carrying only the new status string.
 */
package app.cyvovel.android.data.features.reservations

import com.google.gson.annotations.SerializedName

data class ReservationUpdateBody(
    @SerializedName("status") val status: String
)
