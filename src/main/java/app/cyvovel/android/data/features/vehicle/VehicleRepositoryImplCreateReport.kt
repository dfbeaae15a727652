/*
 * Sends a report as a multipart request: the report type and vehicle ids go as named text parts,
 * and an optional file is attached.
 */
package app.cyvovel.android.data.features.vehicle

import java.io.File

import kotlin.Unit

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

import retrofit2.Response

internal suspend fun VehicleRepositoryImpl.createReport(
	reportTypeId: String,
	vehicleId: String,
	file: File?,
	mediaType: MediaType
): Response<Unit> {
	val api = getApi()

	// The keys are the field names the API receives for each part.
	val partParams = hashMapOf(
		"report_type_id" to reportTypeId,
		"vehicle_id" to vehicleId
	)

	// A null file builds no part and null is passed on, so a report can go without an attachment;
	// the part uses the local file name.
	val filePart = file?.let { MultipartBody.Part.createFormData("file", it.name, it.asRequestBody(mediaType)) }

	return api.createReportAsync(partParams, filePart)
}
