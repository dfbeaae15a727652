/*
 * Declares the Retrofit suspend endpoints for promotions and referrals: listing campaign
 * discounts, submitting a promo code, reading a user's referrals and redeeming a referral. Each
 * call returns a Retrofit Response, so callers check the HTTP status before using the body.
 */
package app.cyvovel.android.data.features.promo.datasource

import app.cyvovel.android.data.common.entities.BasicResultEntity
import app.cyvovel.android.data.features.promo.datasource.entities.CampaignDiscountEntity
import app.cyvovel.android.data.features.promo.datasource.entities.UserCreditEntity
import app.cyvovel.android.data.features.wallet.referral.ReferralsResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface PromoApi {

    /**
     * Retrofit leaves out null query values, so passing null for valid drops that filter. By
     * default only valid discounts are asked for, 25 per page, starting at page 1.
     */
    @GET("campaign-discounts")
    suspend fun getUserPromoAsync(
        @Query("valid") valid: Boolean? = true,
        @Query("vehicle_id") vehicleId: String? = null,
        @Query("source") source: String? = null,
        @Query("page") page: Int = 1,
        @Query("limit") limit: Int = 25,
        @Query("order_by") orderBy: String? = null
    ): Response<BasicResultEntity<List<CampaignDiscountEntity>>>

    @POST("campaign-discounts")
    suspend fun addPromocodeAsync(@Body body: HashMap<String, String>): Response<CampaignDiscountEntity?>

    @GET("referrals")
    suspend fun getUserReferrals(@Query("user_id") userId: String): Response<ReferralsResponse>

    @POST("referrals/redeem")
    suspend fun addReferralAsync(@Body body: HashMap<String, String>): Response<BasicResultEntity<UserCreditEntity>>
}
