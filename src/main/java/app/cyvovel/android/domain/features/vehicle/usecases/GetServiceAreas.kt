/*
 * Builds one feature collection of service-area shapes for a map request. Cars get their vehicle's
 * car sector instead. Other vehicle types get the service areas of every listed city merged into
 * one list. Any failure other than coroutine cancellation is turned into an empty result, so
 * callers never receive an exception from this use case.
 */
package app.cyvovel.android.domain.features.vehicle.usecases

import app.cyvovel.android.data.features.vehicle.datasource.entities.ServiceAreaFeatures
import app.cyvovel.android.domain.common.UseCase
import app.cyvovel.android.domain.features.city.CityRepository
import app.cyvovel.android.domain.features.vehicle.VehicleRepository
import app.cyvovel.android.domain.features.vehicle.models.VehicleType
import kotlin.coroutines.cancellation.CancellationException

class GetServiceAreas(
    private val cityRepository: CityRepository,
    private val vehicleRepository: VehicleRepository
) : UseCase<ServiceAreaFeatures, GetServiceAreas.Params>() {

    override suspend fun execute(params: Params): ServiceAreaFeatures {
        return try {
            // For cars the car sector of the vehicle is fetched instead of the city service areas.
            if (params.modalityType == VehicleType.CAR) {
                // The city ids are ignored on this branch.
                vehicleRepository.getCarSector(params.vehicleId)
            } else {
                // A null city list returns an empty collection at once, without touching the
                // repository.
                if (params.cityIds == null) return ServiceAreaFeatures(listOf(), "FeatureCollection")
                // Cities are fetched one after another, and a failure for any single city sends
                // the whole request to the empty fallback below.
                val serviceAreas = params.cityIds.map { cityId ->
                    cityRepository.getServiceArea(cityId)
                }
                // The per-city features are flattened in request order. For example, cities with 3
                // and 2 features give 5, and a city whose features are null adds none.
                val features = serviceAreas.flatMap {
                    it.features ?: listOf()
                }
                ServiceAreaFeatures(
                    features = features,
                    type = "FeatureCollection"
                )
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine stops instead of being reported as an
            // empty result.
            throw e
        } catch (e: Exception) {
            // This fallback sets the type to an empty string, which tells it apart from the empty
            // "FeatureCollection" returned for a null city list.
            ServiceAreaFeatures(listOf(), "")
        }
    }

    class Params(
        val modalityType: VehicleType?,
        val cityIds: List<String>?,
        val vehicleId: String?
    )
}
