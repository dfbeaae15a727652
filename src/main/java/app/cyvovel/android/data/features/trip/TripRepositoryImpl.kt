/*
 * Implements the trip repository on top of the trip and rating HTTP APIs. Most operations build a
 * request entity and pass three things to networkHandler.request: the API call, a mapper that
 * turns the response into domain models, and a default value. The operation then returns the
 * mapped result. Two state flows carry shared state out of the repository: tripUpdates receives
 * trips that are started, refreshed or updated, and reservationUpdates receives reservations that
 * are made, updated, cancelled or read as active. The two trip-end calls use TripApi directly
 * instead of networkHandler, so that they can read the error body and treat an already-ended trip
 * as a finished stop.
 */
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
import app.cyvovel.android.data.features.trip.mapper.ActiveReservationSelector
import app.cyvovel.android.data.features.trip.mapper.AfterTripQuestionMapper
import app.cyvovel.android.data.features.trip.mapper.AfterTripUploadAck
import app.cyvovel.android.data.features.trip.mapper.CreateReservationMapper
import app.cyvovel.android.data.features.trip.mapper.CreateTripMapper
import app.cyvovel.android.data.features.trip.mapper.NewReservationMapper
import app.cyvovel.android.data.features.trip.mapper.PackageTypesMapper
import app.cyvovel.android.data.features.trip.mapper.ParkResultMapper
import app.cyvovel.android.data.features.trip.mapper.ParkingReviewsMapper
import app.cyvovel.android.data.features.trip.mapper.ReceiptLinesMapper
import app.cyvovel.android.data.features.trip.mapper.ReceiptMapper
import app.cyvovel.android.data.features.trip.mapper.TripMapper
import app.cyvovel.android.data.features.trip.mapper.TripsMapper
import app.cyvovel.android.data.features.trip.mapper.UpdatedReservationMapper
import app.cyvovel.android.data.features.trip.mapper.UpdatedReservationSelector
import app.cyvovel.android.data.features.trip.mapper.activeReservationRequest
import app.cyvovel.android.data.features.trip.mapper.afterTripUploadRequest
import app.cyvovel.android.domain.common.DataModuleException
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.features.location.LocationRepository
import app.cyvovel.android.domain.features.location.models.Location
import app.cyvovel.android.domain.features.trips.TripRepository
import app.cyvovel.android.domain.features.trips.end_trip.EndTripStatus
import app.cyvovel.android.domain.features.trips.end_trip.EndTripStatusMapper
import app.cyvovel.android.domain.features.trips.end_trip.PhoneLocation
import app.cyvovel.android.domain.features.pass.models.PassType
import app.cyvovel.android.domain.features.rating.models.Rating
import app.cyvovel.android.domain.features.trips.models.Park
import app.cyvovel.android.domain.features.trips.models.ParkingReview
import app.cyvovel.android.domain.features.trips.models.Reservation
import app.cyvovel.android.domain.features.trips.models.Trip
import app.cyvovel.android.domain.features.trips.models.TripQuestion
import app.cyvovel.android.domain.features.trips.models.TripReceipt
import app.cyvovel.android.domain.features.trips.models.TripReceiptLine
import app.cyvovel.android.domain.features.vehicle.models.Vehicle
import app.cyvovel.android.domain.features.vehicle.models.VehicleType
import app.cyvovel.android.presentation.common.analytics.TrackingEvent
import app.cyvovel.android.presentation.common.analytics.tracking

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
 * Context is needed only to turn image URIs into files and MIME types. LocationRepository supplies
 * the phone position for getTripDetails. EndTripStatusMapper converts the raw trip-end responses
 * that bypass networkHandler.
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
     * The API, for the request helpers of this package.
     */
    internal val api: TripApi get() = tripApi

    /**
     * Has a 1000 ms lifetime. In this class it is touched only by clear().
     */
    private val tripCache = MemoryCacheItem<List<TripEntity>>(millisToLive = 1000L)
    /**
     * Uses MemoryCacheItem's default lifetime. Like tripCache, it is only cleared here and never
     * handed to a request.
     */
    private val reservationCache = MemoryCacheItem<List<ReservationEntity>>()
    /**
     * The cache that getLastTrip reads through. With a 1000 ms lifetime, calls made in quick
     * succession can share one result.
     */
    private val activeReservationCache = MemoryCacheItem<List<ReservationEntity>>(millisToLive = 1000L)
    /**
     * Holds one cache per modality, keyed by modality.toString(), so a null modality gets its own
     * entry under the key "null". clear() does not empty these caches.
     */
    private var vehicleTypeCaches = HashMap<String, MemoryCacheItem<List<PackageTypeEntity>>>()

    // Mutex to avoid duplicate requests while an active reservation request is in flight
    private val reservationMutex = Mutex()
    /**
     * A StateFlow starts at null, keeps only the latest trip and skips a value equal to the one it
     * already holds. Collectors therefore see changes, not every emission.
     */
    private val tripUpdates = MutableStateFlow<Trip?>(null)
    /**
     * Here null means either that no active reservation was found or that the reservation was
     * cancelled.
     */
    private val reservationUpdates = MutableStateFlow<Reservation?>(null)

    /**
     * The whole request runs inside reservationMutex, so a second caller waits until the first has
     * finished. activeReservationRequest receives the repository itself (see api). fromCloud is
     * forwarded unchanged, and an empty list is the default value.
     */
    override suspend fun getLastTrip(fromCloud: Boolean): Reservation? = reservationMutex.withLock {
        networkHandler.request(
            { activeReservationRequest(this) },
            { ActiveReservationSelector(it) },
            emptyList(),
            activeReservationCache,
            fromCloud,
        )
    }

    /**
     * Emits trips published by startTripFromReservation, refreshTrips and updateTripStatus.
     * Reservations go through observeTripUpdates instead.
     */
    override fun observeTrips(): Flow<Trip?> = tripUpdates.asStateFlow()



    /**
     * Creates a reservation with only the vehicle and the phone position. Unlike reserveVehicle,
     * it sends no package and publishes nothing to reservationUpdates.
     */
    override suspend fun startTrip(vehicle: Vehicle, location: Location): Reservation {
        val result = networkHandler.request(
            { tripApi.createReservationAsync(ReservationEntity(vehicleId = vehicle.id, phoneLocation = LocationEntity(location.lat, location.lon))) },
            { CreateReservationMapper(it) },
            ReservationEntity(),
        )

        return result
    }

    /**
     * Sends the answer as the body {"positive": result}. The Boolean returned comes from the
     * mapper, not from the argument.
     */
    override suspend fun submitAnswer(answerId: String, result: Boolean): Boolean {
        val answered = networkHandler.request(
            { tripApi.updateAfterTripQuestionAsync(answerId = answerId, body = hashMapOf("positive" to result)) },
            { UpdateAfterTripQuestionAnswerPositiveCheck(it) },
            TripQuestionEntity(),
        )

        return answered
    }

    /**
     * Paginated parking reviews. Page and limit are passed to the API as they are, and an empty
     * BasicResultEntity is the default value.
     */
    override suspend fun getPastTrips(limit: Int, page: Int): List<ParkingReview> {

        val result = networkHandler.request(
            { tripApi.getParkingReviewsAsync(page = page, limit = limit) },
            { ParkingReviewsMapper(it) },
            BasicResultEntity(null, null),
        )

        return result
    }

    override suspend fun requestStop(tripId: String, stopIntentId: String): EndTripStatus {

        // Calling TripApi directly keeps the raw response, so its error body can be inspected
        // before any mapping.
        val response = tripApi.pollTripEndStatus(tripId, stopIntentId)

        // A rejection whose reason is "trip_stop_intent.create.trip_not_active" means the trip
        // already ended, so it counts as a successful stop. finishedAt is the device's current
        // time formatted by Date.toString(). Any other error reason falls through to the body
        // check below, which throws because an error response carries no body.
        response.errorBody()?.let {
            // If the error body is not a JSON object with a string "reason", JSONObject or
            // getString throws JSONException, and that exception escapes instead of the
            // IllegalStateException below.
            val errorBody = response.errorBody()?.charStream()?.readText() ?: ""
            val jsonObject = JSONObject(errorBody)

            if (jsonObject.getString("reason") == "trip_stop_intent.create.trip_not_active") {
                return EndTripStatus(
                    tripId = tripId,
                    finishedAt = Calendar.getInstance().time.toString(),
                    passedProviderChecks = true,
                    passedServiceAreaChecks = true
                )
            }
        }

        // A successful response is converted by endTripStatusMapper. An empty success body still
        // ends in IllegalStateException.
        return response.body()?.let { endTripStatusMapper.mapToDomain(it) }
            ?: throw IllegalStateException("Response body cannot be null")
    }

    override suspend fun getTripsByType(modality: VehicleType?): List<PassType> {
        // The first call for each modality creates its cache. Later calls with the same key reuse
        // that cache, so each modality's package list is cached separately.
        val cache = vehicleTypeCaches.getOrPut(modality.toString()) {
            MemoryCacheItem()
        }

        // The query uses the enum constant's name in lower case, and it is null when no modality
        // is given.
        val result = networkHandler.request<List<PackageTypeEntity>, List<PassType>>(
            { tripApi.getPackageTypesAsync(modality = modality?.name?.lowercase()) },
            { PackageTypesMapper(it) },
            emptyList(),
            cache = cache
        )

        return result
    }

    override suspend fun getTrips(limit: Int, page: Int, fromCloud: Boolean?): List<Trip> {
        // Every call passes false as the active argument, so the page requested never changes with
        // the caller's input.
        val active = false

        // Use the networkHandler to make the API request
        val fetchTrips = networkHandler.request(
            { tripApi.getPaginatedTripsAsync(active, page = page, limit = limit) },
            { TripsMapper(it) },
            BasicResultEntity(null, null),
            useCache = fromCloud == true
        )

        return fetchTrips
    }


    override suspend fun getTripDetails(tripId: String): EndTripStatus {
        // The location may be null. In that case the end intent is sent with both coordinates
        // null.
        val location = locationRepository.getCurrentLocation()
        // Add latitude and longitude to the body
        val body = CreateTripEndIntentBody(PhoneLocation(location?.lat, location?.lon))

        // Creates a stop intent for the trip. The raw response is used for the same reason as in
        // requestStop.
        val response = tripApi.createTripEndIntent(tripId, body)
        // Uses the same already-ended handling as requestStop: the reason
        // "trip_stop_intent.create.trip_not_active" produces a synthetic finished status stamped
        // with the device's current time.
        response.errorBody()?.let {
            val errorBody = response.errorBody()?.charStream()?.readText() ?: ""
            val jsonObject = JSONObject(errorBody)

            if (jsonObject.getString("reason") == "trip_stop_intent.create.trip_not_active") {
                return EndTripStatus(
                    tripId = tripId,
                    finishedAt = Calendar.getInstance().time.toString(),
                    passedProviderChecks = true,
                    passedServiceAreaChecks = true
                )
            }
        }

        return response.body()?.let { endTripStatusMapper.mapToDomain(it) }
            ?: throw IllegalStateException("Response body cannot be null")
    }

    /**
     * Fetches the receipt lines for tripId, which may be null and is passed through. An empty list
     * is the default value.
     */
    override suspend fun cancelTrip(tripId: String?): List<TripReceiptLine> {
        val result = networkHandler.request<List<ReceiptLineEntity>, List<TripReceiptLine>>(
            { tripApi.getReceiptLinesAsync(tripId = tripId) },
            { ReceiptLinesMapper(it) },
            emptyList(),
        )

        return result
    }

    /**
     * Resets only the three fixed caches. Per-modality caches and both state flows keep their
     * contents.
     */
    override suspend fun clear() {
        tripCache.clear()
        activeReservationCache.clear()
        reservationCache.clear()
    }

    override suspend fun addTripImage(tripId: String, imgUrl: String) {
        // The string must be a URI the content helpers can open.
        val imageUri = Uri.parse(imgUrl)

        // Create file objects from the URI
        val imageFile = imageUri.createFileFromUri(context)
        // Prefer a JPEG version of the image when one can be created
        val jpegVersion = imageUri.createJpegFileFromUri(context)

        // Determine content type for proper MIME
        val contentType = if (jpegVersion != null) "image/jpeg" else imageUri.getMimeType(context)

        // Create the request body with the JPEG file when available
        val requestBody = (jpegVersion ?: imageFile).asRequestBody(contentType?.toMediaType())

        // For a file body, contentLength is the file's length. An empty file is rejected before
        // any upload with ServerError(0).
        if (requestBody.contentLength() == 0L) {
            throw DataModuleException(Failure.ServerError(0))
        }

        // Passes null as the cache argument and Unit as the default value. The call completes once
        // the upload is acknowledged by AfterTripUploadAck.
        return networkHandler.request(
            { afterTripUploadRequest(this, tripId, requestBody) },
            { AfterTripUploadAck(it) },
            Unit,
            null,
        )
    }

    /**
     * Uses the same endpoint as updateReservation, but returns nothing.
     */
    override suspend fun cancelReservation(reservationId: String, cancel: Boolean) {
        // The result is fetched even when cancel is true, yet in that case it is discarded in
        // favour of null.
        val result = networkHandler.request(
            { tripApi.updateReservationAsync(reservationId, ReservationRequestEntity(cancel)) },
            { UpdatedReservationMapper(it) },
            ReservationEntity(),
        )

        // Notify observers; a cancelled reservation is published as null
        reservationUpdates.emit(if (cancel) null else result)
    }

    /**
     * Opens a park record with the given coordinates as its start location. Either coordinate may
     * be null.
     */
    override suspend fun reportTripLocation(tripId: String, lat: Double?, lon: Double?): Park {
        val result = networkHandler.request(
            { tripApi.createParkAsync(ParkRequestEntity(tripId = tripId, startLocation = LocationEntity(lat, lon))) },
            { ParkResultMapper(it) },
            BasicResultEntity(null, ParkEntity(null)),
        )

        return result
    }

    /**
     * packageId may be null, for a reservation without a package.
     */
    override suspend fun reserveVehicle(vehicleId: String, packageId: String?, location: Location): Reservation {

        // Call the API to create a reservation
        val result = networkHandler.request(
            {
                tripApi.createReservationAsync(
                    ReservationEntity(
                        vehicleId = vehicleId,
                        packageId = packageId,
                        phoneLocation = LocationEntity(location.lat, location.lon)
                    )
                )
            },
            { NewReservationMapper(it) },
            ReservationEntity(),
        )

        // Notify observers with the created reservation (memory cache is managed by networkHandler)
        reservationUpdates.emit(result)
        return result
    }

    /**
     * Ratings go to ratingApi, not tripApi. Both the score and the comment may be null and are
     * sent as they are.
     */
    override suspend fun rateTrip(tripId: String, rating: Int?, comments: String?): Rating = networkHandler.request(
        { ratingApi.createRatingAsync(RatingEntity(amount = rating, comment = comments, tripId = tripId)) },
        { UpdateRatingMapper(it) },
        RatingEntity(null, null, null),
    )

    /**
     * The counterpart of reportTripLocation: it updates the park record with the given coordinates
     * as its end location.
     */
    override suspend fun updateTripLocation(tripId: String, lat: Double?, lon: Double?): Park = networkHandler.request(
        { tripApi.updateParkAsync(ParkRequestEntity(tripId = tripId, endLocation = LocationEntity(lat, lon))) },
        { UpdateParkMapper(it) },
        BasicResultEntity(null, ParkEntity(null)),
    )


    /**
     * Reads through the cache and publishes the first reservation, or null when the list is empty.
     * Collectors of observeTripUpdates see that null as "no active reservation".
     */
    override suspend fun getActiveTrip() {
        // Get the active reservation
        val result = networkHandler.request(
            { tripApi.getReservationsAsync() },
            { UpdatedReservationSelector(it) },
            emptyList(),
            useCache = true
        )

        // Notify observers with the active reservation
        reservationUpdates.emit(result)
    }

    /**
     * A blank discount id is never sent: null or "" becomes null, while "abc" is passed through as
     * "abc". The new trip is published to tripUpdates before it is returned.
     */
    override suspend fun startTripFromReservation(
        onDemandReservationId: String?,
        plannedReservationId: String?,
        source: String?,
        selectedDiscountId: String?,
    ): Trip {
        // create the trip
        val result = networkHandler.request(
            { tripApi.createTripAsync(
                TripEntity(
                    onDemandReservationId = onDemandReservationId,
                    plannedReservationId = plannedReservationId,
                    source = source,
                    campaignDiscountId = if (selectedDiscountId.isNullOrEmpty()) null else selectedDiscountId
                )
            ) },
            { CreateTripMapper(it) },
            TripEntity(),
        )

        // Notify observers with the new trip (memory cache is managed by networkHandler)
        tripUpdates.emit(result)
        return result
    }

    /**
     * Only reads the trip with tripId. Nothing is published, and no API call in this method
     * changes the trip.
     */
    override suspend fun endTrip(tripId: String?): Trip {
        val trip = networkHandler.request(
            { tripApi.getTripAsync(tripId) },
            { TripMapper(it) },
            TripEntity(),
        )
        return trip
    }

    /**
     * Unlike cancelReservation, this always publishes the mapped result, even when cancel is true,
     * and it returns that result.
     */
    override suspend fun updateReservation(reservationId: String, cancel: Boolean): Reservation {
        // Activate the reservation, or cancel it
        val result = networkHandler.request(
            { tripApi.updateReservationAsync(reservationId, ReservationRequestEntity(cancel)) },
            { UpdateReservationMapper(it) },
            ReservationEntity(),
        )

        // Notify observers with the updated reservation
        reservationUpdates.emit(result)

        // Return the updated reservation for callers that need immediate access
        return result
    }

    /**
     * useCache is true, so a recent active trip may be reused. The result is also published to
     * observeTrips collectors.
     */
    override suspend fun refreshTrips(): Trip? {
        val result = networkHandler.request(
            { tripApi.getActiveTrip() },
            { UpdateActiveTripTripMapper(it) },
            TripEntity(),
            useCache = true
        )

        // Publishes the active trip, or null when there is none, to collectors of observeTrips().
        tripUpdates.emit(result)
        return result
    }

    /**
     * Fetches the receipt for tripId. If the response entity is null, an empty ReceiptEntity is
     * mapped instead, so a TripReceipt is always produced.
     */
    override suspend fun deleteTrip(tripId: String?): TripReceipt {
        val result = networkHandler.request<ReceiptEntity?, TripReceipt>(
            { tripApi.getReceiptAsync(tripId = tripId) },
            { ReceiptMapper(it ?: ReceiptEntity()) },
            ReceiptEntity(),
        )

        return result
    }

    /**
     * active may be null, and the coordinates go into the request body as a LocationEntity.
     */
    override suspend fun updateTripStatus(tripId: String, lat: Double?, lon: Double?, active: Boolean?): Trip {
        // Make an API call to update the trip

        val result = networkHandler.request(
            {
                tripApi.updateTripAsync(
                    tripId,
                    TripRequestEntity(active, location = LocationEntity(lat, lon))
                )
            },
            { UpdateTripMapper(it) },
            TripEntity(),
        )

        // Emit the updated trip
        tripUpdates.emit(result)

        // If the trip is free, send the tripDetailNoCharge event
        if (result.charge.isFree()) {
            // Runs after the trip has been published and only when the mapped charge reports free.
            // A paid trip is published without this event.
            tracking.trackEvent(TrackingEvent.tripDetailNoCharge)
        }

        return result
    }


    /**
     * A read-only view of reservationUpdates. A new collector receives the current value, possibly
     * null, right away.
     */
    override fun observeTripUpdates(): Flow<Reservation?> = reservationUpdates.asStateFlow()

    /**
     * Creates the after-trip question for the trip with the body {"trip_id": tripId}. The mapped
     * question is returned.
     */
    override suspend fun getTripSummary(tripId: String): TripQuestion {
        val response = networkHandler.request(
            { tripApi.createAfterTripQuestionAsync(hashMapOf("trip_id" to tripId)) },
            { AfterTripQuestionMapper(it) },
            TripQuestionEntity(),
        )
        return response
    }
}
