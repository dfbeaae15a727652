/*
 * Declares the operations the domain layer uses for vehicle trips and reservations: paging trip
 * history, reserving or directly starting a vehicle, and reporting location and status during a
 * ride. It also covers ending, rating, cancelling and deleting trips and answering trip questions.
 * Every call except the two observers suspends, so callers must invoke them from a coroutine. The
 * observers return Flows whose elements are nullable, so collectors must handle null.
 */
package app.cyvovel.android.domain.features.trips

import app.cyvovel.android.domain.common.BaseRepository
import app.cyvovel.android.domain.features.location.models.Location
import app.cyvovel.android.domain.features.pass.models.PassType
import app.cyvovel.android.domain.features.rating.models.Rating
import app.cyvovel.android.domain.features.trips.end_trip.EndTripStatus
import app.cyvovel.android.domain.features.trips.models.Park
import app.cyvovel.android.domain.features.trips.models.ParkingReview
import app.cyvovel.android.domain.features.trips.models.Reservation
import app.cyvovel.android.domain.features.trips.models.Trip
import app.cyvovel.android.domain.features.trips.models.TripQuestion
import app.cyvovel.android.domain.features.trips.models.TripReceipt
import app.cyvovel.android.domain.features.trips.models.TripReceiptLine
import app.cyvovel.android.domain.features.vehicle.models.Vehicle
import app.cyvovel.android.domain.features.vehicle.models.VehicleType
import kotlinx.coroutines.flow.Flow

/**
 * Trips, reservations and the end-trip flow. The active trip and the active reservation are
 * published through observeTrips and observeTripUpdates.
 */
interface TripRepository: BaseRepository {

    /**
     * Each command carries a separate string value, and END's is "lock", so code reading value
     * must not assume it matches the constant name.
     */
    enum class UpdateTripCommand(val value: String) {
        END("lock"), PARK("park")
    }

    suspend fun getPastTrips(limit: Int, page: Int): List<ParkingReview>

    /**
     * Without arguments this requests page 1 with 25 items; fromCloud defaults to null, a third
     * state distinct from true and false.
     */
    suspend fun getTrips(
        limit: Int = 25,
        page: Int = 1,
        fromCloud: Boolean? = null,
    ): List<Trip>

    suspend fun updateTripLocation(
        tripId: String,
        lat: Double?,
        lon: Double?
    ): Park



    /**
     * Starting directly from a vehicle yields a Reservation, not a Trip.
     */
    suspend fun startTrip(vehicle: Vehicle, location: Location): Reservation

    suspend fun cancelTrip(tripId: String?): List<TripReceiptLine>

    suspend fun rateTrip(tripId: String, rating: Int?, comments: String?): Rating

    suspend fun addTripImage(tripId: String, imgUrl: String)

    suspend fun reportTripLocation(
        tripId: String,
        lat: Double?,
        lon: Double?
    ): Park

    suspend fun updateTripStatus(
        tripId: String,
        lat: Double?,
        lon: Double?,
        active: Boolean?
    ): Trip

    suspend fun getTripDetails(tripId: String): EndTripStatus

    /**
     * The nullable result means callers must handle the case where no last trip is returned.
     */
    suspend fun getLastTrip(fromCloud: Boolean): Reservation?

    suspend fun getActiveTrip()

    suspend fun reserveVehicle(
        vehicleId: String,
        packageId: String?,
        location: Location,
    ): Reservation

    suspend fun cancelReservation(reservationId: String, cancel: Boolean)

    /**
     * Here cancel defaults to false, whereas cancelReservation requires it explicitly.
     */
    suspend fun updateReservation(reservationId: String, cancel: Boolean = false): Reservation

    /**
     * Both reservation ids are nullable, so a call may carry either one; which combinations are
     * accepted is up to the implementation.
     */
    suspend fun startTripFromReservation(
        onDemandReservationId: String?,
        plannedReservationId: String?,
        source: String?,
        selectedDiscountId: String?,
    ): Trip

    suspend fun deleteTrip(tripId: String?): TripReceipt

    suspend fun endTrip(
        tripId: String?
    ): Trip


    suspend fun submitAnswer(
        answerId: String,
        result: Boolean
    ): Boolean

    suspend fun getTripSummary(
        tripId: String
    ): TripQuestion

    suspend fun requestStop(
        tripId: String,
        stopIntentId: String
    ): EndTripStatus

    suspend fun getTripsByType(modality: VehicleType?): List<PassType>

    suspend fun refreshTrips(): Trip?

    fun observeTrips(): Flow<Trip?>

    fun observeTripUpdates(): Flow<Reservation?>

}
