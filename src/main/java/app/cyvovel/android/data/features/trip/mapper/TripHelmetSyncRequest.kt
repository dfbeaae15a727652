/*
 * Requests the helmet sync data for one trip id from the repository's api and returns the raw
 * Retrofit response unchanged.
 */
package app.cyvovel.android.data.features.trip.mapper

import app.cyvovel.android.data.features.trip.TripRepositoryImpl
import app.cyvovel.android.data.features.trip.datasource.entities.TripHelmetEntity
import retrofit2.Response

internal suspend fun tripHelmetSyncRequest(
    repository: TripRepositoryImpl,
    tripId: String,
): Response<TripHelmetEntity> = repository.api.getHelmetSyncAsync(tripId)
