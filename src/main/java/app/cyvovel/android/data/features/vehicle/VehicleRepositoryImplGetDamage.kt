/*
 * Fetches one damage of one vehicle from the API and returns the raw Retrofit Response without
 * mapping it.
 */
package app.cyvovel.android.data.features.vehicle

import app.cyvovel.android.data.features.vehicle.datasource.entities.DamageEntity

import retrofit2.Response

private suspend fun VehicleRepositoryImpl.getDamage(
	vehicleId: String,
	damageId: String
): Response<DamageEntity> {
	val api = getApi()
	return api.getDamageAsync(vehicleId, damageId)
}
