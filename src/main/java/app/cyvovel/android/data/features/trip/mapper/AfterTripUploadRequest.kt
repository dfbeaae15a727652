/*
 * Sends the after-trip upload for one trip id with the given request body and returns the Retrofit
 * response unchanged.
 */
package app.cyvovel.android.data.features.trip.mapper

import app.cyvovel.android.data.features.trip.TripRepositoryImpl
import okhttp3.RequestBody
import retrofit2.Response

internal suspend fun afterTripUploadRequest(
    repository: TripRepositoryImpl,
    tripId: String,
    body: RequestBody,
): Response<Unit> = repository.api.createAfterTripUploadAsync(tripId, body)
