/*
 * Retrofit service for the support backend, covering categories, subcategories, a health check and
 * issue search. Each suspend call returns Response, so HTTP errors come back as non-successful
 * responses that callers must check rather than as exceptions, and Retrofit leaves any null query
 * argument out of the URL.
 */
package app.cyvovel.android.data.features.support

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface SupportApi {

    @GET("support-categories")
    suspend fun getIssueCategories(
        @Query("exclude_vehicle_required") hasNoVehicle: Boolean?
    ): Response<List<IssueCategory>>

    @GET("support-subcategories")
    suspend fun getIssuesByCategory(
        @Query("category_id") categoryId: String?,
        @Query("model") model: String?
    ): Response<List<SupportOption>>

    @GET("support-subcategories/view")
    suspend fun getSupportView(
        @Query("app_state") appState: String?,
        @Query("modality") modality: String?
    ): Response<List<SupportOption>>

    /**
     * No body is read, so only the status code matters.
     */
    @GET("health")
    suspend fun getBackendStatus(): Response<Void>

    @GET("support-issues")
    suspend fun getSupportIssues(
        @Query("q") searchQuery: String?,
        @Query("subcategory_id") subcategoryId: String?,
        @Query("exclude_vehicle_required") hasNoVehicle: Boolean?,
        @Query("model") model: String?
    ): Response<List<SupportIssue>>
}
