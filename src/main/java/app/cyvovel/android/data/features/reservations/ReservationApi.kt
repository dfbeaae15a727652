/*
 * Retrofit interface for planned reservations: listing, creating and status-patching them, sector
 * and provider lookups, and a sector availability search. Each call is a suspend function
 * returning Response, so HTTP errors arrive as values and callers must check success and a
 * possibly null body.
 */
package app.cyvovel.android.data.features.reservations

import app.cyvovel.android.data.features.vehicle.datasource.entities.VendorEntity

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ReservationApi {

    @GET("planned-reservations")
    suspend fun getPlannedReservations(): Response<ReservationsInfo>

    @GET("sectors/{sector_id}")
    suspend fun getSectorInfo(
        @Path("sector_id") sectorId: String?
    ): Response<SectorAvailabilityInfo>

    @GET("providers/{provider_id}")
    suspend fun getProviderInfo(
        @Path("provider_id") providerId: String
    ): Response<VendorEntity>

    /**
     * All three filters go out as query parameters, and startTime is sent as text that is already
     * formatted, not converted here.
     */
    @GET("sector-availability")
    suspend fun getSectorAvailability(
        @Query("package_type_id") packageId: String,
        @Query("city_id") cityId: String,
        @Query("start_time") startTime: String,
    ): Response<List<SectorAvailabilityInfo>>

    @POST("planned-reservations")
    suspend fun createPlannedReservations(@Body createReservationBody: CreateReservationBody): Response<ReservationsInfo>

    @PATCH("planned-reservations/{planned_reservation_id}")
    suspend fun updatePlannedReservation(
        @Path("planned_reservation_id") reservationId: String,
        @Body reservationUpdateBody: ReservationUpdateBody,
    ): Response<ReservationsInfo>
}
