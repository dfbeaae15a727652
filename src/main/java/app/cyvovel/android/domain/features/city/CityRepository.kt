package app.cyvovel.android.domain.features.city

import app.cyvovel.android.domain.common.BaseRepository
import app.cyvovel.android.domain.features.city.models.City
import app.cyvovel.android.domain.features.city.models.CityModality
import app.cyvovel.android.domain.features.city.models.DestinationLocation
import app.cyvovel.android.domain.features.city.models.ServiceArea
import app.cyvovel.android.domain.features.location.models.LocationBounds

/**
 * getServiceAreas and getCityByServiceAreaId return null when nothing matches. The other lookups
 * declare non-null results, so callers get no null to test for.
 */
interface CityRepository : BaseRepository {
    suspend fun getCityById(cityId: String): City

    suspend fun getCityByLocation(latitude: Double, longitude: Double): DestinationLocation

    suspend fun getCitiesInBounds(locationBounds: LocationBounds) : List<City>

    suspend fun getCityModalities(cityId: String): List<CityModality>

    suspend fun getServiceAreas(cityId: String): ServiceArea?

    suspend fun getCityByServiceAreaId(id: String): City?

    suspend fun getCities(): List<City>
}
