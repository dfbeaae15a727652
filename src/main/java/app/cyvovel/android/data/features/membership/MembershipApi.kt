/*
 * Declares the Retrofit suspend endpoints that list, inspect, price, create, cancel and reactivate
 * memberships. Each call returns a raw Response, so callers must check the HTTP status and a
 * possibly null body themselves, because non-2xx codes do not throw.
 */
package app.cyvovel.android.data.features.membership

import app.cyvovel.android.data.features.membership.entries.CreateMembershipBody
import app.cyvovel.android.data.features.membership.entries.MembershipEntry
import app.cyvovel.android.data.features.membership.entries.MembershipExtendedEntry
import app.cyvovel.android.data.features.membership.entries.PricingEntry

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface MembershipApi {

    @GET("memberships")
    suspend fun getMemberships(): Response<List<MembershipEntry>>

    /**
     * The id fills the membership_id path segment.
     */
    @GET("memberships/{membership_id}")
    suspend fun getExtendedMembershipInfo(
        @Path("membership_id") id: String,
    ): Response<MembershipExtendedEntry>

    @GET("memberships/pricing")
    suspend fun getMembershipsPricing(): Response<PricingEntry>

    /**
     * Uses Unit as the body type, so the outcome is judged by status code alone.
     */
    @POST("memberships/{membership_id}/cancel")
    suspend fun cancelProMembership(
        @Path("membership_id") id: String,
    ): Response<Unit>

    @POST("/memberships/{membership_id}/reactivate")
    suspend fun renewProMembership(
        @Path("membership_id") id: String,
    ): Response<Unit>

    /**
     * Returns the created membership summary on success.
     */
    @POST("memberships")
    suspend fun createProMembership(
        @Body body: CreateMembershipBody,
    ): Response<MembershipEntry>
}
