/*
 * Uploads a file for one damage of one vehicle by sending it as a request body of the given media
 * type through the API.
 */
package app.cyvovel.android.data.features.vehicle

import app.cyvovel.android.data.features.vehicle.datasource.entities.DamageEntity

import java.io.File

import okhttp3.MediaType
import okhttp3.RequestBody.Companion.asRequestBody

import retrofit2.Response

internal suspend fun VehicleRepositoryImpl.createDamageUpload(
	vehicleId: String,
	damageId: String,
	file: File,
	mediaType: MediaType
): Response<DamageEntity> {
	val api = getApi()
	// OkHttp reads the file contents when the request is written, so the file must still exist at
	// that time.
	val body = file.asRequestBody(mediaType)
	// The Retrofit Response comes back unmapped, so callers must check its status and body
	// themselves.
	return api.createDamageUploadAsync(vehicleId, damageId, body)
}
