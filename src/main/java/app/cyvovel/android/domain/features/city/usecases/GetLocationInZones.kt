/*
 * Finds which zones of a city's service area contain a given coordinate. The city is looked up
 * first, and an unknown city yields an empty list. Otherwise its service area is fetched and
 * filtered with zonesAt at the point. Network-connection failures are rethrown to the caller,
 * while other failures are absorbed and still return a list.
 */
package app.cyvovel.android.domain.features.city.usecases

import app.cyvovel.android.domain.common.DataModuleException
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.common.UseCase
import app.cyvovel.android.domain.features.city.CityRepository
import app.cyvovel.android.domain.features.city.models.ServiceAreaZone

import com.google.android.gms.maps.model.LatLng

class GetLocationInZones(private val cityRepository: CityRepository) :
	UseCase<List<ServiceAreaZone>, GetLocationInZones.Params>() {

	override suspend fun execute(params: Params): List<ServiceAreaZone> {
		val zones = mutableListOf<ServiceAreaZone>()
		try {
			cityRepository.getCity(params.cityId)?.let {
				// A null serviceAreaId is passed on as an empty string rather than skipping the
				// service-area lookup.
				zones.addAll(cityRepository.getServiceArea(it.serviceAreaId ?: "").zonesAt(LatLng(params.lat, params.lon)))
			}
		} catch (ex: DataModuleException) {
			// Only connectivity failures are propagated; other data errors yield the zones found so far
			if (ex.failure is Failure.NetworkConnection) throw ex
		} catch (ex: Exception) {
			// Other exceptions go to errorHandler instead of being thrown; addAll is the last
			// step, so the returned list is then empty.
			errorHandler.handle(ex)
		}
		return zones
	}

	data class Params(
		val cityId: String,
		val lat: Double,
		val lon: Double,
		val fromCloud: Boolean = false,
	)
}
