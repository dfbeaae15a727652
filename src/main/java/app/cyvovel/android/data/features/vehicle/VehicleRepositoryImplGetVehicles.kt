/*
 * Requests the vehicles of one region and city, filtered by vehicle types sent as a single
 * comma-separated string, and returns the raw response.
 */
package app.cyvovel.android.data.features.vehicle

import app.cyvovel.android.data.features.vehicle.datasource.entities.VehicleEntity
import app.cyvovel.android.domain.features.vehicle.models.VehicleType

import retrofit2.Response

private suspend fun VehicleRepositoryImpl.getVehicles(
	regionId: String,
	cityId: String,
	vehicleTypes: List<VehicleType>
): Response<List<VehicleEntity>> {
	val api = getApi()
	// Each type's name is lowercased before joining, so names A and Bc are sent as a,bc.
	val types = vehicleTypes.joinToString(",", transform = { it.name.lowercase() })
	return api.getVehiclesAsync(regionId, cityId, types)
}
