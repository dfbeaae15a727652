/*
 * Declares the Retrofit endpoints for city data: the city list, a city's service-area GeoJSON,
 * charging locations, destination lookup and opening hours. Each call is a suspend function that
 * returns a Response, so callers check the HTTP status and read the body themselves instead of
 * getting an exception on error codes.
 */
package app.cyvovel.android.data.features.city.datasource

import app.cyvovel.android.data.features.city.datasource.entities.ChargingPointEntity
import app.cyvovel.android.data.features.city.datasource.entities.CityEntity
import app.cyvovel.android.data.features.city.datasource.entities.DestinationLocationEntity
import app.cyvovel.android.data.features.city.datasource.entities.OpeningHoursRangeEntity
import app.cyvovel.android.data.features.vehicle.datasource.entities.ServiceAreaFeatures
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface CityApi {

    @GET("cities")
    suspend fun getCitiesAsync(): Response<List<CityEntity>>

    /**
     * A null modality leaves modality_type out of the query string, because Retrofit skips null
     * query values.
     */
    @GET("cities/{city_id}/service-area/geojson")
    suspend fun getServiceAreaAsync(
        @Path("city_id") cityId: String?,
        @Query("modality_type") modality: String?
    ): Response<ServiceAreaFeatures>

    @GET("charging-locations")
    suspend fun getChargingPointsAsync(
        @Query("bounds") bounds: String?
    ): Response<List<ChargingPointEntity>>

    @GET("charging-locations/{id}")
    suspend fun getChargingPointAsync(
        @Path("id") id: String,
    ): Response<ChargingPointEntity>

    /**
     * Posts a DestinationLocationEntity and receives the same type back, so the request and the
     * response share one shape.
     */
    @POST("destination-lookup")
    suspend fun getDestinationLocationAsync(
        @Body body: DestinationLocationEntity
    ): Response<DestinationLocationEntity>

    @GET("cities/{city_id}/opening-hours")
    suspend fun getCityOpeningHoursAsync(
        @Path("city_id") cityId: String
    ): Response<List<OpeningHoursRangeEntity>>
}
