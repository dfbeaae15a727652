/*
 * Declares the suspending lookups for city data: one or all cities, details for a destination
 * point, charging points, business hours and service-area features. Implementations must supply
 * every member except getCityByServiceAreaId, which has a default body.
 */
package app.cyvovel.android.domain.features.city

import app.cyvovel.android.data.features.vehicle.datasource.entities.ServiceAreaFeatures
import app.cyvovel.android.domain.common.BaseRepository
import app.cyvovel.android.domain.features.city.models.ChargingPoint
import app.cyvovel.android.domain.features.city.models.City
import app.cyvovel.android.domain.features.city.models.DestinationLocation
import app.cyvovel.android.domain.features.location.models.LocationBounds
import app.cyvovel.android.domain.features.users.models.BusinessHours

/**
 * getCity returns null when no city has the id. The other lookups declare non-null results, so
 * callers get no null to test for.
 */
interface CityRepository : BaseRepository {
    suspend fun getCity(cityId: String): City?

    suspend fun getDestinationLocation(latitude: Double, longitude: Double): DestinationLocation

    suspend fun getChargingPoints(locationBounds: LocationBounds?): List<ChargingPoint>

    suspend fun getChargingPoint(id: String): ChargingPoint

    suspend fun getBusinessHours(cityId: String): BusinessHours

    suspend fun getServiceArea(cityId: String): ServiceAreaFeatures

    /**
     * Passes the id unchanged to getServiceArea as its cityId, so the two calls give the same
     * result unless an implementation overrides this one.
     */
    suspend fun getCityByServiceAreaId(id: String): ServiceAreaFeatures = getServiceArea(id)

    suspend fun getCities(): List<City>
}
