/*
 * Calls the reservations endpoint through the repository's api and returns the raw Retrofit
 * response, leaving status checks and mapping to the caller.
 */
package app.cyvovel.android.data.features.trip.mapper

import app.cyvovel.android.data.features.trip.TripRepositoryImpl
import app.cyvovel.android.data.features.trip.datasource.entities.ReservationEntity
import retrofit2.Response

internal suspend fun activeReservationRequest(
    repository: TripRepositoryImpl,
): Response<List<ReservationEntity>> = repository.api.getReservationsAsync()
