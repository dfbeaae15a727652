package app.cyvovel.android.domain.features.trips

import app.cyvovel.android.domain.common.BaseRepository
import app.cyvovel.android.domain.features.location.models.Location
import app.cyvovel.android.domain.features.vehicle.models.Vehicle
import app.cyvovel.android.domain.features.vehicle.models.VehicleType
import kotlinx.coroutines.flow.Flow

/**
 * Most calls return Any, so callers cast the results themselves.
 */
interface TripRepository: BaseRepository {

    /**
     * value is the command string sent for each case; END maps to "lock", not "end".
     */
    enum class UpdateTripCommand(val value: String) {
        END("lock"), PARK("park")
    }

    suspend fun getPastTrips(limit: Int, page: Int): Any

    /**
     * The defaults fetch page 1 with 25 trips; a null fromCloud leaves the choice of source to the
     * implementation.
     */
    suspend fun getTrips(
        limit: Int = 25,
        page: Int = 1,
        fromCloud: Boolean? = null,
    ): Any

    suspend fun updateTripLocation(
        tripId: String,
        lat: Double?,
        lon: Double?
    ): Any



    suspend fun startTrip(vehicle: Vehicle, location: Location): Any

    suspend fun cancelTrip(tripId: String): Any

    suspend fun rateTrip(tripId: String, rating: Int?, comments: String?): Any

    suspend fun addTripImage(tripId: String, imgUrl: String): Any

    suspend fun reportTripLocation(
        tripId: String,
        lat: Double?,
        lon: Double?
    ): Any

    /**
     * Position and active flag are nullable, so a status update can be made without them.
     */
    suspend fun updateTripStatus(
        tripId: String,
        lat: Double?,
        lon: Double?,
        active: Boolean?
    ): Any

    suspend fun getTripDetails(tripId: String): Any

    suspend fun getLastTrip(fromCloud: Boolean): Any

    suspend fun getActiveTrip(): Any

    suspend fun reserveVehicle(
        vehicleId: String,
        packageId: String,
        location: Location,
    ): Any

    /**
     * Here cancel has no default, unlike updateReservation where it defaults to false.
     */
    suspend fun cancelReservation(reservationId: String, cancel: Boolean): Any?

    suspend fun updateReservation(reservationId: String, cancel: Boolean = false): Any?

    suspend fun startTripFromReservation(
        onDemandReservationId: String,
        plannedReservationId: String,
        source: String,
        selectedDiscountId: String,
    ): Any?

    suspend fun deleteTrip(tripId: String): Any?

    suspend fun endTrip(
        tripId: String
    ): Any?


    suspend fun submitAnswer(
        answerId: String,
        result: Boolean
    ): Any?

    suspend fun getTripSummary(
        tripId: String
    ): Any?

    suspend fun requestStop(
        tripId: String,
        stopIntentId: String
    ): Any?

    suspend fun getTripsByType(modality: VehicleType): Any?

    suspend fun refreshTrips(): Any?

    fun observeTrips(): Flow<Any?>

    fun observeTripUpdates(): Flow<Any?>

}
