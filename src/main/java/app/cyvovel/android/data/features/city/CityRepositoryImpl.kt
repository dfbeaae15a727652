/*
 * Serves city data from CityApi, turning API entities into domain models, mostly through the
 * shared request helper, which takes the network handler, an API call, a mapper, a fallback entity
 * and, for some calls, a memory cache item. The city list and each city's opening hours are held
 * in memory cache items, and the last mapped city list is also kept in a field that getCity reads
 * through getCities. clear empties all of this state. getServiceArea bypasses the helper and
 * throws when the response has no body.
 */
package app.cyvovel.android.data.features.city

import app.cyvovel.android.data.common.MemoryCacheItem
import app.cyvovel.android.data.common.NetworkHandler
import app.cyvovel.android.data.common.request
import app.cyvovel.android.data.features.city.datasource.CityApi
import app.cyvovel.android.data.features.city.datasource.entities.ChargingPointEntity
import app.cyvovel.android.data.features.city.datasource.entities.CityEntity
import app.cyvovel.android.data.features.city.datasource.entities.OpeningHoursRangeEntity
import app.cyvovel.android.data.features.city.datasource.entities.DestinationLocationEntity
import app.cyvovel.android.data.features.city.mapper.toBusinessHours
import app.cyvovel.android.data.features.city.mapper.toChargingPoint
import app.cyvovel.android.data.features.city.mapper.toCity
import app.cyvovel.android.data.features.city.mapper.toDestinationLocation
import app.cyvovel.android.data.features.vehicle.datasource.entities.ServiceAreaFeatures
import app.cyvovel.android.domain.features.city.CityRepository
import app.cyvovel.android.domain.features.city.models.ChargingPoint
import app.cyvovel.android.domain.features.city.models.City
import app.cyvovel.android.domain.features.city.models.DestinationLocation
import app.cyvovel.android.domain.features.location.models.LocationBounds
import app.cyvovel.android.domain.features.users.models.BusinessHours

class CityRepositoryImpl(
    private val cityApi: CityApi,
    private val networkHandler: NetworkHandler,
) : CityRepository {

    /**
     * Last mapped city list, null until getCities first completes and again after clear.
     */
    private var cities: List<City>? = null
    private val citiesCache: MemoryCacheItem<List<CityEntity>> = MemoryCacheItem()
    /**
     * One cache item per city id, created on first use by getBusinessHours and dropped by clear.
     */
    private val cacheByCity: MutableMap<String, MemoryCacheItem<List<OpeningHoursRangeEntity>>> = HashMap()

    override suspend fun getServiceArea(cityId: String): ServiceAreaFeatures {
        // The second argument is fixed, so callers cannot pick another value.
        val response = cityApi.getServiceAreaAsync(cityId, "moped")

        // A missing body raises an IllegalStateException carrying the status code and raw
        // response, so the non-null assertion below cannot fail.
        if (response.body() == null) {
            error("Code ${response.code()}, Error: ${response.raw()}")
        }

        return response.body()!!
    }

    override suspend fun getDestinationLocation(latitude: Double, longitude: Double): DestinationLocation {
        return request(
            networkHandler,
            {
                cityApi.getDestinationLocationAsync(
                    DestinationLocationEntity(
                        latitude = latitude,
                        longitude = longitude
                    )
                )
            },
            {
                it.toDestinationLocation()
            },
            DestinationLocationEntity(),
        )
    }

    override suspend fun getChargingPoints(locationBounds: LocationBounds?): List<ChargingPoint> {
        // The bounds become "neLat,neLon,swLat,swLon"; for example, northeast (48.9, 2.4) and
        // southwest (48.8, 2.3) give "48.9,2.4,48.8,2.3". Null bounds send null, and a missing
        // corner prints "null" in its two slots.
        val worldMapBounds = locationBounds?.run {
            "${northeast?.lat},${northeast?.lon},${southwest?.lat},${southwest?.lon}"
        }
        return request(
            networkHandler,
            {
                cityApi.getChargingPointsAsync(
                    worldMapBounds
                )
            },
            { it.map { chargingPointDTO -> chargingPointDTO.toChargingPoint() } },
            ArrayList()
        )
    }

    override suspend fun getBusinessHours(cityId: String): BusinessHours {
        // The cache item is looked up or created and stored, so repeated calls for the same city
        // share one cache.
        val cacheItem = cacheByCity[cityId] ?: MemoryCacheItem<List<OpeningHoursRangeEntity>>().also {
            cacheByCity[cityId] = it
        }
        return request(
            networkHandler,
            { cityApi.getCityOpeningHoursAsync(cityId) },
            { it.toBusinessHours() },
            ArrayList(),
            cacheItem
        )
    }

    /**
     * Runs through getCities, so from the second call on it searches the previously returned list.
     */
    override suspend fun getCity(cityId: String): City? = getCities().firstOrNull { it.id == cityId }

    override suspend fun clear() {
        citiesCache.clear()
        // Each item is emptied before the map itself is dropped.
        cacheByCity.forEach { it.value.clear() }
        cacheByCity.clear()
        cities = null
    }

    // Once cities were loaded, they are requested again but the previous list is returned.
    override suspend fun getCities(): List<City> {
        suspend fun requestCity(): List<City> = request(
            networkHandler,
            { cityApi.getCitiesAsync() },
            { it.map { cityDTO -> cityDTO.toCity() }.filter {
                it.label != null }
            },
            ArrayList(),
            citiesCache
        )
        val currentCities = cities
        // The refresh result only shows up one call later: the first call returns list A, the
        // second stores B and returns A, and the third stores C and returns B.
        return if (currentCities != null) {
            cities = requestCity()
            return currentCities
        } else requestCity().apply { cities = this }
    }

    override suspend fun getChargingPoint(id: String): ChargingPoint = request(
        networkHandler,
        { cityApi.getChargingPointAsync(id) },
        {
            it.toChargingPoint()
        },
        ChargingPointEntity(null)
    )
}
