/*
 * Retrofit interface whose single call posts a DirectionsEntity and gets one back.
 */
package app.cyvovel.android.data.features.location.datasource

import app.cyvovel.android.data.features.location.datasource.entities.DirectionsEntity
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface LocationApi {

    /**
     * Returning Response exposes the HTTP status rather than throwing on error codes.
     */
    @POST("directions/walking")
    suspend fun getDirectionsAsync(
        @Body
        body: DirectionsEntity
    ): Response<DirectionsEntity>

}
