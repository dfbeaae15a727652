/*
 * Body for ReservationApi.createPlannedReservations; Gson sends its four required strings under
 * snake_case keys, with startTime passed unparsed.
 */
package app.cyvovel.android.data.features.reservations

import com.google.gson.annotations.SerializedName

data class CreateReservationBody(
    @SerializedName("sector_id")val sectorId: String,
    @SerializedName("payment_profile_id")val paymentProfileId: String,
    @SerializedName("package_type_id")val packageTypeId: String,
    @SerializedName("start_time") val startTime: String
)
