/*
 * Requests a single vehicle by id from the API and returns the unmapped Retrofit Response for the
 * caller to check.
 */
package app.cyvovel.android.data.features.vehicle

import app.cyvovel.android.data.features.vehicle.datasource.entities.VehicleEntity

import retrofit2.Response

private suspend fun VehicleRepositoryImpl.getVehicle(vehicleId: String): Response<VehicleEntity> {
	val api = getApi()
	return api.getVehicleAsync(vehicleId)
}
