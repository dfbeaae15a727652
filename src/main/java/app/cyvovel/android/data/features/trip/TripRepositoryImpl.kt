package app.cyvovel.android.data.features.trip

import android.content.Context
import android.net.Uri

import app.cyvovel.android.data.common.MemoryCacheItem
import app.cyvovel.android.data.common.NetworkHandler
import app.cyvovel.android.data.common.request
import app.cyvovel.android.data.common.entities.BasicResultEntity
import app.cyvovel.android.data.common.entities.LocationEntity
import app.cyvovel.android.data.common.ext.createFileFromUri
import app.cyvovel.android.data.common.ext.createJpegFileFromUri
import app.cyvovel.android.data.common.ext.getMimeType
import app.cyvovel.android.data.features.rating.RatingApi
import app.cyvovel.android.data.features.trip.datasource.CreateTripEndIntentBody
import app.cyvovel.android.data.features.trip.datasource.TripApi
import app.cyvovel.android.data.features.trip.datasource.entities.PackageTypeEntity
import app.cyvovel.android.data.features.trip.datasource.entities.ParkEntity
import app.cyvovel.android.data.features.trip.datasource.entities.ParkRequestEntity
import app.cyvovel.android.data.features.trip.datasource.entities.ParkingReviewEntity
import app.cyvovel.android.data.features.trip.datasource.entities.RatingEntity
import app.cyvovel.android.data.features.trip.datasource.entities.ReceiptEntity
import app.cyvovel.android.data.features.trip.datasource.entities.ReceiptLineEntity
import app.cyvovel.android.data.features.trip.datasource.entities.ReservationEntity
import app.cyvovel.android.data.features.trip.datasource.entities.ReservationRequestEntity
import app.cyvovel.android.data.features.trip.datasource.entities.TripEntity
import app.cyvovel.android.data.features.trip.datasource.entities.TripQuestionEntity
import app.cyvovel.android.data.features.trip.datasource.entities.TripRequestEntity
import app.cyvovel.android.domain.common.DataModuleException
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.features.location.LocationRepository
import app.cyvovel.android.domain.features.location.models.Location
import app.cyvovel.android.domain.features.trips.TripRepository
import app.cyvovel.android.domain.features.trips.end_trip.EndTripStatus
import app.cyvovel.android.domain.features.trips.end_trip.EndTripStatusMapper
import app.cyvovel.android.domain.features.trips.end_trip.PhoneLocation
import app.cyvovel.android.domain.features.trips.models.Reservation
import app.cyvovel.android.domain.features.trips.models.Trip
import app.cyvovel.android.domain.features.vehicle.models.Vehicle
import app.cyvovel.android.domain.features.vehicle.models.VehicleType
import app.cyvovel.android.presentation.common.analytics.Tracking
import app.cyvovel.android.presentation.common.analytics.TrackingEvent

import java.util.Calendar

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.asRequestBody

import org.json.JSONObject

/**
 * Implements TripRepository on top of TripApi and RatingApi. Most calls go through
 * networkHandler.request. The two trip-end intent calls are the exception: they call tripApi
 * directly so they can read the raw error body.
 */
class TripRepositoryImpl(
    private val tripApi: TripApi,
    private val ratingApi: RatingApi,
    private val networkHandler: NetworkHandler,
    private val context: Context,
    private val locationRepository: LocationRepository,
    private val endTripStatusMapper: EndTripStatusMapper,
) : TripRepository{

    /**
     * The trip cache and the active-reservation cache share ttl = 1000L, while reservationCache
     * keeps the MemoryCacheItem default.
     */
    private val tripCache = MemoryCacheItem<List<TripEntity>>(ttl = 1000L)
    private val reservationCache = MemoryCacheItem<List<ReservationEntity>>()
    private val activeReservationCache = MemoryCacheItem<List<ReservationEntity>>(ttl = 1000L)
    /**
     * Holds one cache per vehicle type, keyed by type.toString(), so a null type is stored under
     * the key "null". clear() does not touch these caches.
     */
    private var vehicleTypeCaches = HashMap<String, MemoryCacheItem<List<PackageTypeEntity>>>()

    // Mutex to avoid duplicate requests while an active reservation request is in flight
    private val reservationMutex = Mutex()
    /**
     * Both flows start at null. Because they are StateFlows, emitting a value equal to the current
     * one does not notify collectors again.
     */
    private val tripUpdates = MutableStateFlow<Trip?>(null)
    private val reservationUpdates = MutableStateFlow<Reservation?>(null)

    /**
     * withLock makes concurrent callers wait in turn rather than each firing getReservationsAsync.
     * Only the first reservation in the list is treated as active, and an empty list yields null.
     */
    override suspend fun getActiveReservation(fromCloud: Boolean): Reservation? = reservationMutex.withLock {
        networkHandler.request(
            { tripApi.getReservationsAsync() },
            { it.firstOrNull()?.toDomain() },
            listOf(ReservationEntity(null, null, null, null, null, null, null)),
            activeReservationCache,
            fromCloud,
        )
    }

    /**
     * Emits trips published by startTripFromReservation, refreshTrips and updateTripStatus.
     * Reservations go through getTripUpdates instead.
     */
    override fun getTrips(): Flow<Trip?> = tripUpdates.asStateFlow()



    override suspend fun startTrip(vehicle: Vehicle, location: Location): Reservation {
        val result = networkHandler.request(
            { tripApi.createReservationAsync(ReservationEntity(vehicleId =  vehicle.licensePlate ?: "", location = LocationEntity(location.lat, location.lon))) },
            { it.toDomain() },
            ReservationEntity(null, null, null, null, null, null, null),
        )

        return result
    }

    override suspend fun submitAnswer(tripId: String, answer: Boolean): TripQuestionEntity {
        val result = networkHandler.request(
            { tripApi.updateAfterTripQuestionAsync(tripId = tripId, answer = hashMapOf("positive" to answer)) },
            { it },
            TripQuestionEntity(null, null, null, null),
        )

        return result
    }

    override suspend fun getPastTrips(page: Int, pageSize: Int): BasicResultEntity<List<ParkingReviewEntity>> {

        val result = networkHandler.request(
            { tripApi.getParkingReviewsAsync(pageSize, page) },
            { it },
            BasicResultEntity(null, null),
        )

        return result
    }

    override suspend fun requestStop(tripId: String, stopIntentId: String): EndTripStatus {

        val response = tripApi.pollTripEndStatus(tripId, stopIntentId)

        // A rejection whose reason is "trip_stop_intent.create.trip_not_active" means the trip
        // already ended, so it counts as a successful stop. processedAt is the device's current
        // time formatted by Date.toString(). Any other error reason falls through to the body
        // check below, which throws because an error response carries no body.
        response.errorBody()?.let {
            val errorBody = response.errorBody()?.charStream()?.readText() ?: ""
            val jsonObject = JSONObject(errorBody)

            if (jsonObject.getString("reason") == "trip_stop_intent.create.trip_not_active") {
                return EndTripStatus(
                    processedAt = Calendar.getInstance().time.toString(),
                    alreadyStopped = true,
                    tripStopped = true
                )
            }
        }

        return response.body()?.let { endTripStatusMapper.mapToDomain(it) }
            ?: throw IllegalStateException("Response body cannot be null")
    }

    override suspend fun getTripsByType(type: VehicleType?): List<PackageTypeEntity> {
        val cache = vehicleTypeCaches.getOrPut(type.toString()) {
            MemoryCacheItem()
        }

        // The type arguments are spelled out because emptyList() alone gives no element type to
        // infer.
        val result = networkHandler.request<List<PackageTypeEntity>, List<PackageTypeEntity>>(
            { tripApi.getPackageTypesAsync(type = type?.name?.lowercase()) },
            { it },
            emptyList(),
            cache = cache
        )

        return result
    }

    override suspend fun getTrips(page: Int, pageSize: Int, fromCloud: Boolean?): BasicResultEntity<List<TripEntity>> {
        val active = false

        // Use the networkHandler to make the API request
        val fetchTrips = networkHandler.request(
            { tripApi.getPaginatedTripsAsync(active, pageSize,page) },
            { it },
            BasicResultEntity(null, null),
            useCache = fromCloud == true
        )

        return fetchTrips
    }


    override suspend fun getTripDetails(tripId: String): EndTripStatus {
        // The phone's current location is read before the request and sent in the end intent, so
        // this suspends until a location is available.
        val location = locationRepository.getCurrentLocation()
        // Add latitude and longitude to the body
        val body = CreateTripEndIntentBody(PhoneLocation(location.lat, location.lon))

        val response = tripApi.createTripEndIntent(tripId, body)
        // This uses the same already-stopped handling as requestStop. If the two reason checks
        // drift apart, the two end-trip paths will report different outcomes for the same server
        // answer.
        response.errorBody()?.let {
            val errorBody = response.errorBody()?.charStream()?.readText() ?: ""
            val jsonObject = JSONObject(errorBody)

            if (jsonObject.getString("reason") == "trip_stop_intent.create.trip_not_active") {
                return EndTripStatus(
                    processedAt = Calendar.getInstance().time.toString(),
                    alreadyStopped = true,
                    tripStopped = true
                )
            }
        }

        return response.body()?.let { endTripStatusMapper.mapToDomain(it) }
            ?: throw IllegalStateException("Response body cannot be null")
    }

    override suspend fun cancelTrip(tripId: String): List<ReceiptLineEntity> {
        val result = networkHandler.request(
            { tripApi.getReceiptLinesAsync(tripId = tripId) },
            { it },
            emptyList(),
        )

        return result
    }

    /**
     * Resets the trip, active-reservation and reservation caches. The per-type package caches
     * survive this call.
     */
    override suspend fun clear() {
        tripCache.clear()
        activeReservationCache.clear()
        reservationCache.clear()
    }

    override suspend fun addTripImage(tripId: String, imgUrl: String) {
        val imageUri = Uri.parse(imgUrl)

        // Create file objects from the URI
        val imageFile = imageUri.createFileFromUri(context)
        // Prefer a JPEG version of the image when one can be created
        val jpegVersion = imageUri.createJpegFileFromUri(context)

        // Determine content type for proper MIME
        val contentType = imageUri.getMimeType(context)

        // Create the request body with the JPEG file when available
        val requestBody = (jpegVersion ?: imageFile).asRequestBody(contentType?.toMediaType())

        // A zero-length body is rejected before any upload and reported as ServerError with code
        // 0. If the MIME type cannot be determined, the body is sent with no media type.
        if (requestBody.contentLength() == 0L) {
            throw DataModuleException(Failure.ServerError(0))
        }

        return networkHandler.request(
            {
                tripApi.createTripImage(
                    tripId = tripId,
                    image = requestBody
                )
            },
            { },
            Unit,
            null,
        )
    }

    override suspend fun cancelReservation(reservationId: String, cancel: Boolean) {
        val result = networkHandler.request(
            { tripApi.updateReservationAsync(reservationId, ReservationRequestEntity(true)) },
            { it.toDomain() },
            ReservationEntity(null, null, null, null, null, null, null),
        )

        // Notify observers; a cancelled reservation is published as null
        reservationUpdates.emit(if (cancel) null else result)
    }

    override suspend fun reportTripLocation(tripId: String, lat: Double?, lon: Double?): BasicResultEntity<ParkEntity> {
        val result = networkHandler.request(
            { tripApi.createParkAsync(ParkRequestEntity(tripId = tripId)) },
            { it },
            BasicResultEntity(null, ParkEntity(null)),
        )

        return result
    }

    override suspend fun reserveVehicle(vehicleId: String, licensePlate: String, location: Location) {

        // Call the API to create a reservation
        val result = networkHandler.request(
            {
                tripApi.createReservationAsync(
                    ReservationEntity(
                        vehicleId = vehicleId,
                        licensePlate = licensePlate,
                        location = LocationEntity(location.lat, location.lon)
                    )
                )
            },
            { it.toDomain() },
            ReservationEntity(null, null, null, null, null, null, null),
        )

        // Notify observers with the created reservation (memory cache is managed by networkHandler)
        reservationUpdates.emit(result)
    }

    /**
     * Both rating and comment may be null and are forwarded as given.
     */
    override suspend fun rateTrip(tripId: String, rating: Int?, comment: String?): Any? = networkHandler.request(
        { ratingApi.createRatingAsync(RatingEntity(amount = rating, comment = comment, tripId = tripId)) },
        { it },
        RatingEntity(null, null, null),
    )

    override suspend fun updateTripLocation(tripId: String, lat: Double?, lon: Double?): Any? = networkHandler.request(
        { tripApi.updateParkAsync(ParkRequestEntity(tripId = tripId)) },
        { it },
        BasicResultEntity(null, ParkEntity(null)),
    )


    /**
     * Reads through the cache and publishes the first reservation, or null when the list is empty.
     * Collectors of getTripUpdates see that null as "no active reservation".
     */
    override suspend fun getActiveTrip() {
        // Get the active reservation
        val result = networkHandler.request(
            { tripApi.getReservationsAsync() },
            {
                it.firstOrNull()?.toDomain()
            },
            listOf(ReservationEntity(null, null, null, null, null, null, null)),
            useCache = true
        )

        // Notify observers with the active reservation
        reservationUpdates.emit(result)
    }

    override suspend fun startTripFromReservation(vehicleId: String, reservationId: String, licensePlate: String, name: String?) {
        // create the trip
        val result = networkHandler.request(
            { tripApi.createTripAsync(
                TripEntity(
                    vehicleId =  vehicleId,
                    reservationId = reservationId,
                    licensePlate = licensePlate,
                    name = if (name.isNullOrEmpty()) null else name
                )
            ) },
            { it.toDomain() },
            TripEntity(),
        )

        // Notify observers with the new trip (memory cache is managed by networkHandler)
        tripUpdates.emit(result)
    }

    override suspend fun endTrip(tripId: String): Any? {
        val entity = networkHandler.request(
            { tripApi.getTripAsync(tripId) },
            { it },
            TripEntity(),
        )
        return entity
    }

    override suspend fun updateReservation(reservationId: String, cancel: Boolean): Reservation? {
        // Activate the reservation
        val result = networkHandler.request(
            { tripApi.updateReservationAsync(reservationId, ReservationRequestEntity(true)) },
            { it.toDomain() },
            ReservationEntity(null, null, null, null, null, null, null),
        )

        // Notify observers with the updated reservation
        reservationUpdates.emit(result)

        // Return the updated reservation for callers that need immediate access
        return result
    }

    override suspend fun refreshTrips() {
        val result = networkHandler.request(
            { tripApi.getActiveTrip() },
            { it.toDomain() },
            TripEntity(),
            useCache = true
        )

        // Publishes the active trip to collectors of getTrips(). Because the call reads through
        // the cache, a recent cached result may be re-emitted.
        tripUpdates.emit(result)
    }

    override suspend fun deleteTrip(tripId: String): ReceiptEntity {
        val result = networkHandler.request(
            { tripApi.getReceiptAsync(tripId = tripId) },
            { it },
            ReceiptEntity(),
        )

        return result
    }

    override suspend fun updateTripStatus(tripId: String, lat: Double?, lon: Double?, active: Boolean?): Trip {
        // Make an API call to update the trip

        val result = networkHandler.request(
            {
                tripApi.updateTripAsync(
                    tripId,
                    TripRequestEntity(false, location = LocationEntity(lat, lon))
                )
            },
            { it.toDomain() },
            TripEntity(),
        )

        // Emit the updated trip
        tripUpdates.emit(result)

        // If the trip is free, send the tripDetailNoCharge event
        if (result.charge.isFree()) {
            Tracking.track(TrackingEvent.tripDetailNoCharge)
        }

        return result
    }


    /**
     * Despite the name, this exposes the reservation flow as a read-only view, not the trip flow.
     */
    override fun getTripUpdates(): Flow<Reservation?> = reservationUpdates.asStateFlow()

    override suspend fun getTripSummary(tripId: String): TripQuestionEntity {
        val response = networkHandler.request(
            { tripApi.createAfterTripQuestionAsync(hashMapOf("trip_id" to tripId)) },
            { it },
            TripQuestionEntity(null, null, null, null),
        )
        return response
    }
}
