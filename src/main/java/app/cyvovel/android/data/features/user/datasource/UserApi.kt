/*
 * Retrofit declarations for the user-related backend endpoints: account data under me, address
 * lookup and storage, prepayments, document checks, coins, blocks, pricing and phone verification.
 * Every method is a suspend call returning Response, so an HTTP error status does not throw.
 * Callers must check isSuccessful before reading body(), which is null on failure, while network
 * failures still surface as exceptions. Paths have no leading slash, so they resolve relative to
 * the base URL's path.
 */
package app.cyvovel.android.data.features.user.datasource

import app.cyvovel.android.data.common.entities.BasicResultEntity
import app.cyvovel.android.data.features.trip.datasource.entities.UserPricingEntity
import app.cyvovel.android.data.features.user.datasource.entities.ApplicantEntity
import app.cyvovel.android.data.features.user.datasource.entities.BlockEntity
import app.cyvovel.android.data.features.user.datasource.entities.CoinEntity
import app.cyvovel.android.data.features.user.datasource.entities.CoinExpiryEntity
import app.cyvovel.android.data.features.user.datasource.entities.EmailValidityEntity
import app.cyvovel.android.data.features.user.datasource.entities.IxsafenTokenEntity
import app.cyvovel.android.data.features.user.datasource.entities.IxsafenTokenRequestEntity
import app.cyvovel.android.data.features.user.datasource.entities.PhoneVerificationEntity
import app.cyvovel.android.data.features.user.datasource.entities.PrepaymentEntity
import app.cyvovel.android.data.features.user.datasource.entities.RegisterUserDataEntity
import app.cyvovel.android.data.features.user.datasource.entities.SignupLocationEntity
import app.cyvovel.android.data.features.user.datasource.entities.UserAddressEntity
import app.cyvovel.android.data.features.user.datasource.entities.UserDeviceEntity
import app.cyvovel.android.data.features.user.datasource.entities.UserDocumentEntity
import app.cyvovel.android.data.features.user.datasource.entities.UserEntity
import app.cyvovel.android.data.features.user.datasource.entities.UserRiskProfileEntity

import java.util.HashMap

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface UserApi {

    /**
     * Email validity is read from the users collection, filtered by the email query parameter,
     * which Retrofit URL-encodes.
     */
    @GET("users")
    suspend fun getEmailValidityAsync(@Query("email") email: String): Response<EmailValidityEntity>

    @GET("prepayments/{id}")
    suspend fun getPrePaymentAsync(@Path("id") id: String): Response<PrepaymentEntity>

    @GET("prepayments/{id}/validate")
    suspend fun getPrePaymentValidationAsync(@Path("id") id: String): Response<PrepaymentEntity>

    @POST("prepayments")
    suspend fun createPrePaymentAsync(@Body body: PrepaymentEntity): Response<PrepaymentEntity>

    /**
     * The map body is serialized as a flat JSON object of string pairs. This declaration fixes
     * neither its keys nor its values.
     */
    @POST("prepayments/{id}/pay")
    suspend fun createPrePaymentLinkAsync(
        @Path("id") id: String,
        @Body body: HashMap<String, String>
    ): Response<PrepaymentEntity>

    /**
     * The query names differ from the parameter names: zipcode is sent as postcode.
     */
    @GET("address-lookup")
    suspend fun getAddressCompletionAsync(
        @Query("postcode") zipcode: String,
        @Query("number") number: String
    ): Response<UserAddressEntity>

    @GET("address")
    suspend fun getUserAddressAsync(): Response<UserAddressEntity>

    @POST("address")
    suspend fun setUserAddressAsync(@Body body: UserAddressEntity): Response<UserAddressEntity>

    @POST("devices")
    suspend fun registerPushTokenAsync(@Body body: HashMap<String, String>): Response<UserDeviceEntity?>

    @GET("me")
    suspend fun getUserAsync(): Response<UserEntity>

    @POST("me")
    suspend fun setUserAsync(@Body body: RegisterUserDataEntity): Response<UserEntity>

    @PATCH("me")
    suspend fun updateUserAsync(@Body body: RegisterUserDataEntity): Response<UserEntity>

    @PUT("me/signup-location")
    suspend fun updateSignupLocationAsync(@Body body: SignupLocationEntity): Response<UserEntity>

    @GET("me/coin-expiry")
    suspend fun getCoinExpiryAsync(): Response<CoinExpiryEntity>

    @POST("documents")
    suspend fun createDocumentVerificationAsync(@Body body: HashMap<String, String>): Response<ApplicantEntity?>

    @POST("documents/token")
    suspend fun getSdkTokenAsync(@Body body: IxsafenTokenRequestEntity): Response<IxsafenTokenEntity>

    @GET("documents")
    suspend fun getDocumentsAsync(): Response<List<UserDocumentEntity>>

    @GET("me/risk")
    suspend fun getRiskProfileAsync(): Response<UserRiskProfileEntity>

    /**
     * Posts with no body and expects Unit, so the response status is the only result a caller
     * gets.
     */
    @POST("me/risk")
    suspend fun verifyUserAccount(): Response<Unit>

    /**
     * The active=true filter is fixed inside the relative URL rather than passed as a parameter,
     * so every call sends it.
     */
    @GET("pricings?active=true")
    suspend fun getPricingAsync(): Response<UserPricingEntity?>

    @GET("blocks")
    suspend fun getBlocksAsync(): Response<List<BlockEntity>>

    /**
     * Retrofit leaves out any query parameter whose value is null, so passing null drops that
     * filter. For example, (null, true) requests coins-earned?active=true, and (null, null)
     * requests coins-earned with no filter.
     */
    @GET("coins-earned")
    suspend fun getEarnedCoinsAsync(
        @Query("trip_id") tripId: String?,
        @Query("active") active: Boolean?
    ): Response<BasicResultEntity<List<CoinEntity>>>

    /**
     * Starts a phone verification. The same entity type serves as both request body and response.
     */
    @POST("phone-verification")
    suspend fun requestPhoneVerificationAsync(@Body body: PhoneVerificationEntity): Response<PhoneVerificationEntity?>

    /**
     * The verification id is inserted into the path and URL-encoded by Retrofit, and the body
     * carries the data being verified for that id.
     */
    @POST("phone-verification/{verification_id}/verify")
    suspend fun setPhoneVerificationAsync(
        @Path("verification_id") verificationId: String,
        @Body body: PhoneVerificationEntity
    ): Response<PhoneVerificationEntity?>
}
