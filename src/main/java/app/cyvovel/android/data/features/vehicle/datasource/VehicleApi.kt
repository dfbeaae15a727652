/*
 * Retrofit interface that declares the backend endpoints for vehicles, providers, reports,
 * reservation prechecks, pricing, damages, helmet detection, service areas, availability and
 * reviews. Every method is a suspend function that returns a Retrofit Response, so callers read
 * the status code and body themselves. Path arguments are placed into the relative URL, and Query
 * arguments are appended as URL parameters.
 */
package app.cyvovel.android.data.features.vehicle.datasource

import app.cyvovel.android.data.common.entities.BasicResultEntity
import app.cyvovel.android.data.features.user.datasource.entities.PreCheckModel
import app.cyvovel.android.data.features.vehicle.datasource.entities.CarAvailabilityInfo
import app.cyvovel.android.data.features.vehicle.datasource.entities.CommandEntity
import app.cyvovel.android.data.features.vehicle.datasource.entities.DamageEntity
import app.cyvovel.android.data.features.vehicle.datasource.entities.HelmetsCountResponse
import app.cyvovel.android.data.features.vehicle.datasource.entities.IsVehicleInServiceAreaResponse
import app.cyvovel.android.data.features.vehicle.datasource.entities.ReportTypeEntity
import app.cyvovel.android.data.features.vehicle.datasource.entities.ServiceAreaFeatures
import app.cyvovel.android.data.features.vehicle.datasource.entities.VehicleEntity
import app.cyvovel.android.data.features.vehicle.datasource.entities.VehiclePricingEntity
import app.cyvovel.android.data.features.vehicle.datasource.entities.VehicleReviewEntity
import app.cyvovel.android.data.features.vehicle.datasource.entities.VehicleScanEntity
import app.cyvovel.android.data.features.vehicle.datasource.entities.VendorEntity

import java.util.HashMap

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

interface VehicleApi {

  /**
   * Retrofit URL-encodes the scooterVin value into the id segment.
   */
  @GET("vehicles/{id}")
  suspend fun getVehicleAsync(@Path("id") scooterVin: String): Response<VehicleEntity>

  /**
   * This overload shares the name getVehiclesAsync with the list query below. Kotlin tells them
   * apart by parameter types, and this one returns a single vehicle.
   */
  @POST("vehicles/scan")
  suspend fun getVehiclesAsync(@Body vehicleScanEntity: VehicleScanEntity): Response<VehicleEntity>

  /**
   * Response<Unit> has no usable body, so the outcome is carried only by the status code and
   * headers.
   */
  @POST("vehicles/{id}/execute-command")
  suspend fun setCommandAsync(@Path("id") vehicleId: String?,
                              @Body commandEntity: CommandEntity): Response<Unit>

  /**
   * Retrofit drops any query parameter whose value is null, so passing three nulls sends a bare
   * GET of vehicles. The bounds and types arguments go out as preformatted strings.
   */
  @GET("vehicles")
  suspend fun getVehiclesAsync(@Query("city_id") cityId: String?,
                               @Query("bounds") bounds: String?,
                               @Query("modality_types") types: String?): Response<List<VehicleEntity>>

  @GET("providers")
  suspend fun getVendorsAsync(): Response<List<VendorEntity>>

  /**
   * Both filters default to null, so a call with no arguments sends no query parameters.
   */
  @GET("report-types")
  suspend fun getVehicleReportTypesAsync(@Query("provider_type") provider: String? = null,
                                         @Query("position") position: String? = null): Response<List<ReportTypeEntity>>

  /**
   * The map is sent as a part named body, encoded by the configured converter. Retrofit leaves a
   * null file part out of the request.
   */
  @Multipart
  @POST("reports")
  suspend fun createReportAsync(@Part("body") body: HashMap<String, String>,
                                @Part file: MultipartBody.Part?): Response<Unit>

  /**
   * The request and response types come from different features: RequirementsBody from this
   * package and PreCheckModel from the user entities.
   */
  @POST("reservation-requirements")
  suspend fun performAccountPreChecks(@Body body: RequirementsBody): Response<PreCheckModel>

  /**
   * A null city or modality drops that query parameter.
   */
  @GET("pricing")
  suspend fun getPricingAsync(@Query("city_id") cityId: String?, @Query("modality") modality: String?): Response<VehiclePricingEntity>

  @GET("vehicles/{vehicle_id}/damages")
  suspend fun getDamagesAsync(@Path("vehicle_id") vehicleId: String): Response<List<DamageEntity>>

  /**
   * DamageEntity is used for both the request body and the response.
   */
  @POST("vehicles/{vehicle_id}/damages")
  suspend fun createDamageAsync(
    @Path("vehicle_id") vehicleId: String,
    @Body body: DamageEntity,
  ): Response<DamageEntity>

  @GET("vehicles/{vehicle_id}/damages/{damage_id}")
  suspend fun getDamageAsync(
    @Path("vehicle_id") vehicleId: String,
    @Path("damage_id") damageId: String,
  ): Response<DamageEntity>

  /**
   * The image goes out as a raw RequestBody rather than a multipart part, so the caller sets its
   * media type.
   */
  @POST("vehicles/{vehicle_id}/damages/{damage_id}/upload")
  suspend fun createDamageUploadAsync(
    @Path("vehicle_id") vehicleId: String,
    @Path("damage_id") damageId: String,
    @Body image: RequestBody,
  ): Response<DamageEntity>

  /**
   * This endpoint is keyed by trip id, not vehicle id.
   */
  @GET("trips/{trip_id}/helmet-detection")
  suspend fun getVehicleHelmetsCount(
    @Path("trip_id") tripId: String,
  ): Response<HelmetsCountResponse>

  @GET("vehicles/{vehicle_id}/service-area")
  suspend fun isVehicleInTheServiceArea(
    @Path("vehicle_id") vehicleId: String,
  ): Response<IsVehicleInServiceAreaResponse>

  /**
   * The sector geometry comes back as GeoJSON and is parsed into ServiceAreaFeatures.
   */
  @GET("vehicles/{vehicle_id}/sector/geojson")
  suspend fun getCarSector(@Path("vehicle_id") vehicleId: String?): Response<ServiceAreaFeatures>

  @GET("vehicles/{vehicle_id}/availability")
  suspend fun getCarAvailability(@Path("vehicle_id") vehicleId: String?): Response<CarAvailabilityInfo>

  @POST("cleanliness-reviews")
  suspend fun addCleanlinessReviewAsync(@Body body: VehicleReviewEntity): Response<VehicleReviewEntity>

  /**
   * Unlike the POST, this response wraps the list in BasicResultEntity.
   */
  @GET("cleanliness-reviews")
  suspend fun getCleanlinessReviewAsync(@Query("trip_id") tripId: String): Response<BasicResultEntity<List<VehicleReviewEntity>>>

  /**
   * Parking reviews share VehicleReviewEntity with cleanliness reviews, for both request and
   * response.
   */
  @POST("parking-reviews")
  suspend fun addParkingReviewAsync(@Body commandEntity: VehicleReviewEntity): Response<VehicleReviewEntity>
}
