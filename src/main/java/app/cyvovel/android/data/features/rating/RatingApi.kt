/*
 * Retrofit endpoint posting a RatingEntity to ratings; the raw Response lets callers inspect
 * status and body themselves.
 */
package app.cyvovel.android.data.features.rating

import app.cyvovel.android.data.features.trip.datasource.entities.RatingEntity

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface RatingApi {

    @POST("ratings")
    suspend fun createRatingAsync(
        @Body ratingEntity: RatingEntity,
    ): Response<RatingEntity>
}
