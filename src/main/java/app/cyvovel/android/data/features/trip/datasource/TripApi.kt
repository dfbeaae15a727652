/*
 * Declares the Retrofit endpoints for trips, receipts, parking, reservations, package types and
 * after-trip feedback. Each call is a suspend function returning a Retrofit Response. An HTTP
 * error status therefore comes back as a non-successful Response for callers to inspect rather
 * than as a thrown exception, though network failures still throw. Create and update calls are
 * paired per resource, and ending a trip is a create-then-poll sequence.
 */
package app.cyvovel.android.data.features.trip.datasource

import app.cyvovel.android.data.common.entities.BasicResultEntity
import app.cyvovel.android.data.features.trip.datasource.entities.PackageTypeEntity
import app.cyvovel.android.data.features.trip.datasource.entities.ParkEntity
import app.cyvovel.android.data.features.trip.datasource.entities.ParkRequestEntity
import app.cyvovel.android.data.features.trip.datasource.entities.ParkingReviewEntity
import app.cyvovel.android.data.features.trip.datasource.entities.ReceiptEntity
import app.cyvovel.android.data.features.trip.datasource.entities.ReceiptLineEntity
import app.cyvovel.android.data.features.trip.datasource.entities.ReservationEntity
import app.cyvovel.android.data.features.trip.datasource.entities.ReservationRequestEntity
import app.cyvovel.android.data.features.trip.datasource.entities.TripEntity
import app.cyvovel.android.data.features.trip.datasource.entities.TripHelmetEntity
import app.cyvovel.android.data.features.trip.datasource.entities.TripQuestionEntity
import app.cyvovel.android.data.features.trip.datasource.entities.TripRequestEntity
import app.cyvovel.android.domain.features.trips.end_trip.EndTripStatusEntity
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface TripApi {
    /**
     * A null status leaves the active parameter out of the query entirely, while page and limit
     * are always sent.
     */
    @GET("trips")
    suspend fun getPaginatedTripsAsync(
        @Query("active") status: Boolean?,
        @Query("page") page: Int,
        @Query("limit") limit: Int
    ): Response<BasicResultEntity<List<TripEntity>>>

    /**
     * The trip's id may be null; UpdateActiveTripTripMapper maps such an entity to null.
     */
    @GET("trips/active")
    suspend fun getActiveTrip(): Response<TripEntity>

    /**
     * Retrofit rejects a null path value at call time, so tripId must be non-null here and in the
     * receipt, charges and helmet-refresh calls despite their nullable types.
     */
    @GET("trips/{trip_id}")
    suspend fun getTripAsync(
        @Path("trip_id") tripId: String?
    ): Response<TripEntity>

    /**
     * The body type is nullable, so a successful response can still carry no receipt.
     */
    @GET("trips/{trip_id}/receipt")
    suspend fun getReceiptAsync(
        @Path("trip_id") tripId: String?
    ): Response<ReceiptEntity?>

    @GET("trips/{trip_id}/charges")
    suspend fun getReceiptLinesAsync(
        @Path("trip_id") tripId: String?
    ): Response<List<ReceiptLineEntity>>

    @GET("trips/{trip_id}/helmet-refresh")
    suspend fun getHelmetSyncAsync(
        @Path("trip_id") tripId: String?
    ): Response<TripHelmetEntity>

    @GET("parking-reviews")
    suspend fun getParkingReviewsAsync(
        @Query("page") page: Int,
        @Query("limit") limit: Int
    ): Response<BasicResultEntity<List<ParkingReviewEntity>>>

    /**
     * The image is sent as the raw request body, so its content type comes from the RequestBody
     * the caller builds.
     */
    @POST("trips/{trip_id}/upload")
    suspend fun createAfterTripUploadAsync(
        @Path("trip_id") tripId: String,
        @Body image: RequestBody
    ): Response<Unit>

    @GET("reservations")
    suspend fun getReservationsAsync(): Response<List<ReservationEntity>>

    /**
     * Creation posts a full ReservationEntity, while updates send the narrower
     * ReservationRequestEntity.
     */
    @POST("reservations")
    suspend fun createReservationAsync(@Body body: ReservationEntity): Response<ReservationEntity>

    @PUT("reservations/{reservation_id}")
    suspend fun updateReservationAsync(
        @Path("reservation_id") reservationId: String,
        @Body reservationRequestEntity: ReservationRequestEntity,
    ): Response<ReservationEntity>

    @POST("trips")
    suspend fun createTripAsync(@Body body: TripEntity): Response<TripEntity>

    @PUT("trips/{trip_id}")
    suspend fun updateTripAsync(
        @Path("trip_id") tripId: String,
        @Body tripRequestEntity: TripRequestEntity,
    ): Response<TripEntity>

    /**
     * A null modality omits modality_type, so the server receives an unfiltered request.
     */
    @GET("package-types")
    suspend fun getPackageTypesAsync(
        @Query("modality_type") modality: String?,
    ): Response<List<PackageTypeEntity>>

    /**
     * Shares its path and body type with updateParkAsync and differs only in using POST; both wrap
     * ParkEntity in BasicResultEntity, which UpdateParkMapper unwraps.
     */
    @POST("park")
    suspend fun createParkAsync(@Body parkRequestEntity: ParkRequestEntity): Response<BasicResultEntity<ParkEntity>>

    @PUT("park")
    suspend fun updateParkAsync(@Body parkRequestEntity: ParkRequestEntity): Response<BasicResultEntity<ParkEntity>>

    /**
     * The map's keys become the request's field names, so callers choose which fields are sent.
     */
    @POST("feedback")
    suspend fun createAfterTripQuestionAsync(@Body body: HashMap<String, String?>): Response<TripQuestionEntity>

    /**
     * The leading slash makes Retrofit resolve this path from the host root, discarding any path
     * segment in the base URL.
     */
    @PATCH("/feedback/{answer_id}")
    suspend fun updateAfterTripQuestionAsync(
        @Path("answer_id") answerId: String,
        @Body body: HashMap<String, Any?>,
    ): Response<TripQuestionEntity>

    /**
     * Both this call and pollTripEndStatus return EndTripStatusEntity, so the creation response
     * and every poll are read with the same type.
     */
    @POST("trips/{trip_id}/stop-intents")
    suspend fun createTripEndIntent(
        @Path("trip_id") tripId: String,
        @Body
        body: CreateTripEndIntentBody,
    ): Response<EndTripStatusEntity>

    /**
     * Fetches one stop intent of a trip; how often it is repeated is left to the caller.
     */
    @GET("trips/{trip_id}/stop-intents/{stop_intent_id}")
    suspend fun pollTripEndStatus(
        @Path("trip_id") tripId: String,
        @Path("stop_intent_id") stopIntentId: String,
    ): Response<EndTripStatusEntity>
}
