/*
 * Holds the state of one trip: the rider, the vehicle and city, start and end data, elapsed riding
 * and parking seconds, the charge, park actions, coins, parking reviews and an optional pass. The
 * companion object turns backend error reasons into localization keys.
 */
package app.cyvovel.android.domain.features.trips.models

import app.cyvovel.android.domain.features.city.models.City
import app.cyvovel.android.domain.features.pass.models.Pass
import app.cyvovel.android.domain.features.users.models.Coin
import app.cyvovel.android.domain.features.vehicle.models.VehicleType

/**
 * userId is the only var property. city, parkActions and coins have no default, so every caller
 * must pass them. charge defaults to a TripCharge whose amounts are all null.
 */
data class Trip(
    var userId: String?,
    val tripId: String?,
    val startTime: String? = null,
    val startAddress: String? = null,
    val endAddress: String? = null,
    val startLat: Double? = null,
    val startLong: Double? = null,
    val vehicleId: String? = null,
    val vehicleType: VehicleType?,
    val city: City,
    val endTime: String? = null,
    val elapsedSeconds: Long? = null,
    val elapsedParkingSeconds: Long? = null,
    val charge: TripCharge = TripCharge(),
    val isParked: Boolean = false,
    val parkActions: List<Park>,
    val coins: List<Coin>,
    val routeGeo: String? = null,
    val modalityType: String? = null,
    val parkingReviews: List<ParkingReview> = emptyList(),
    val pass: Pass? = null,
    val currentMileage: Int? = null,
) {
    /**
     * The lookup matches exact strings. Both no-park-zone reasons map to one key, and any other
     * reason, including null, yields null.
     */
    companion object {

        // Maps a backend error reason to its localization key, or null if unknown
        fun resolveErrorMessageKey(reason: String?): String? = when (reason) {
            "park.start.car_ignition_still_on" -> "trip.lock.car_ignition_still_on"
            "trip.lock.not_in_service_area" -> "general_error_service_area_title"
            "trip.lock.in_no_park_zone",
            "trip.park.in_no_park_zone" -> "general_error_no_parking_zone_title"
            else -> null
        }
    }
}
