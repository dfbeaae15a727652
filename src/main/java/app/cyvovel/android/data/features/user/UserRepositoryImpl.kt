package app.cyvovel.android.data.features.user

import android.content.SharedPreferences

import app.cyvovel.android.data.common.CheckDatabase
import app.cyvovel.android.data.common.MemoryCacheItem
import app.cyvovel.android.data.common.NetworkHandler
import app.cyvovel.android.data.common.request
import app.cyvovel.android.data.common.entities.BasicResultEntity
import app.cyvovel.android.data.features.trip.datasource.entities.UserPricingEntity
import app.cyvovel.android.data.features.user.database.UserEntityToDBMapper
import app.cyvovel.android.data.features.user.datasource.UserApi
import app.cyvovel.android.data.features.user.datasource.entities.ApplicantEntity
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
import app.cyvovel.android.data.features.user.datasource.entities.UserEntity
import app.cyvovel.android.data.features.user.datasource.entities.UserRiskProfileEntity
import app.cyvovel.android.data.features.user.mapper.toPricing
import app.cyvovel.android.data.features.user.mapper.toRegisterUserDataEntity
import app.cyvovel.android.data.features.user.mapper.toUser
import app.cyvovel.android.data.features.user.mapper.toUserAddress
import app.cyvovel.android.data.features.user.mapper.toUserAddressEntity
import app.cyvovel.android.data.features.user.mapper.toUserEntity
import app.cyvovel.android.domain.features.location.models.Location
import app.cyvovel.android.domain.features.trips.models.Pricing
import app.cyvovel.android.domain.features.users.UserRepository
import app.cyvovel.android.domain.features.users.models.LoyaltyProperties
import app.cyvovel.android.domain.features.users.models.Settings
import app.cyvovel.android.domain.features.users.models.SignupRegistrationInfo
import app.cyvovel.android.domain.features.users.models.SupportedCountry
import app.cyvovel.android.domain.features.users.models.SupportedLanguage
import app.cyvovel.android.domain.features.users.models.SupportedPaymentMethod
import app.cyvovel.android.domain.features.users.models.User
import app.cyvovel.android.domain.features.users.models.UserAddress
import app.cyvovel.android.presentation.common.analytics.Tracking
import app.cyvovel.android.presentation.features.signup.screen.modalities.ModalitiesContract

import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.zendesk.service.ErrorResponse
import com.zendesk.service.ZendeskCallback

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

import zendesk.core.AnonymousIdentity
import zendesk.core.Zendesk

/**
 * Serves user data from the network, a single-row user table in the local database and in-memory
 * caches. The mutexes below serialize the calls that share a cache or server-side state.
 */
class UserRepositoryImpl(
    private val prefs: SharedPreferences,
    private val userApi: UserApi,
    private val networkHandler: NetworkHandler,
    private val zendesk: Zendesk,
    private val tracking: Tracking,
    private val database: CheckDatabase,
    private val dbMapper: UserEntityToDBMapper
) : UserRepository {

    private val userCache = MemoryCacheItem<User>()
    private val licenseVerificationCache = MemoryCacheItem<List<ApplicantEntity>>()
    /**
     * 60 * 60 * 1000 = 3,600,000 ms, so pricing is reused for one hour. The other caches use
     * MemoryCacheItem's default lifetime.
     */
    private val pricingCache = MemoryCacheItem<UserPricingEntity>(ttlInMilliseconds = 60 * 60 * 1000L)
    private val userAddressCache = MemoryCacheItem<UserAddressEntity>()
    private val coinExpiryCache = MemoryCacheItem<CoinExpiryEntity>()

    private val userMutex = Mutex()
    private val licenseVerificationMutex = Mutex()
    private val pushTokenMutex = Mutex()

    override suspend fun getActiveCoins(): BasicResultEntity<List<CoinEntity>>? {
        return request(
            networkHandler,
            { userApi.getEarnedCoinsAsync(null, true) },
            { it },
            BasicResultEntity(null, null)
        )
    }

    override suspend fun setUserInfo(userSignupInfo: SignupRegistrationInfo): User? {
        return request(
            networkHandler,
            { userApi.setUserAsync(userSignupInfo.toRegisterUserDataEntity()) },
            { it.toUser() },
            UserEntity()
        )
    }

    /**
     * Methods come from a comma-separated remote config value. Only "ideal" and "sofort" get true
     * as the third argument.
     */
    override suspend fun getSupportedPaymentMethods(countryIsoCode: String) =
        FirebaseRemoteConfig.getInstance().getString("paymentMethods").split(",").map {
            SupportedPaymentMethod(
                it,
                it,
                listOf("ideal", "sofort").contains(it),
                emptyList()
            )
        }

    override suspend fun unregisterZendeskPushToken(): Boolean {
        // The early return happens only when the provider explicitly reports no registration.
        if (zendesk.provider()?.pushRegistrationProvider()?.isRegisteredForPush == false) {
            return false
        }

        return suspendCoroutine { cont ->
            zendesk.provider()?.pushRegistrationProvider()?.unregisterDevice(
                object : ZendeskCallback<Void>() {
                    override fun onSuccess(result: Void?) {
                        cont.resume(true)
                    }

                    override fun onError(error: ErrorResponse?) {
                        cont.resume(false)
                    }
                }
            )
        }
    }

    override suspend fun getFcmToken(): String? = suspendCoroutine {
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                // A changed token resets both registration flags, so the new token gets registered
                // again with the backend and with Zendesk.
                val currentTokenID = prefs.getString("FCM_TOKEN_ID", null)
                val newTokenID = task.result
                if (currentTokenID != newTokenID) {
                    prefs.edit().putString("FCM_TOKEN_ID", newTokenID).apply()
                    prefs.edit().putBoolean("FCM_TOKEN_REGISTERED", false).apply()
                    prefs.edit().putBoolean("ZENDESK_TOKEN_REGISTERED", false).apply()
                }
                // The continuation is resumed exactly once, with the token or with null on
                // failure.
                it.resume(newTokenID)
            } else {
                it.resume(null)
            }
        }
    }

    override suspend fun registerZendeskPushToken(token: String): Unit = suspendCoroutine { cont ->
        zendesk.provider()?.pushRegistrationProvider()?.registerWithDeviceIdentifier(
            token,
            object : ZendeskCallback<String>() {
                override fun onSuccess(result: String?) {
                    // The flag is set only on success. An error still resumes with Unit, so
                    // callers cannot tell the two apart except through this flag.
                    prefs.edit().putBoolean("ZENDESK_TOKEN_REGISTERED", true).apply()
                    cont.resume(Unit)
                }

                override fun onError(error: ErrorResponse?) {
                    cont.resume(Unit)
                }
            }
        )
    }

    // Emits the locally stored user first, then the refreshed one, which replaces the stored copy
    override suspend fun getUserInfo(): Flow<User> = flow {
        val userDao = database.userDao
        // Read once here so the catch block below can tell whether a stored copy was already
        // emitted.
        val cachedUser = userDao.getUser()
        cachedUser?.let {
            emit(dbMapper.mapToUserEntity(it).toUser())
        }

        // A failed refresh after a stored copy was emitted ends the flow quietly with that copy.
        // Without a stored copy the error reaches the collector, so a collector always gets at
        // least one user or an exception.
        try {
            val refreshedUser = getUser(true)
            emit(refreshedUser)

            // Delete before insert so the table keeps exactly one user row.
            userDao.apply {
                deleteAll()
                insertAll(
                    dbMapper.map(refreshedUser.toUserEntity())
                )
            }
        } catch (e: Exception) {
            if (cachedUser == null) {
                throw e
            }
        }
    }

    override suspend fun updateSignupLocation(location: Location): UserEntity? {
        return request(
            networkHandler,
            { userApi.updateSignupLocationAsync(SignupLocationEntity(location = arrayOf(location.lat, location.lon))) },
            { it },
            UserEntity()
        )
    }

    override suspend fun getUserAddress(fromCloud: Boolean): UserAddressEntity? {
        return request(
            networkHandler,
            { userApi.getUserAddressAsync() },
            { it },
            UserAddressEntity(),
            userAddressCache,
            fromCloud
        )
    }

    override suspend fun getAddressCompletion(userAddress: UserAddress): UserAddressEntity? {
        return request(
            networkHandler,
            {
                // Spaces are removed from the zip code, e.g. "1234 AB" becomes "1234AB". A null
                // zip code or house number is sent as an empty string.
                userApi.getAddressCompletionAsync(
                    userAddress.zipCode.orEmpty().replace(" ", ""),
                    userAddress.housenumber.orEmpty()
                )
            },
            { it },
            UserAddressEntity()
        )
    }

    override suspend fun getSupportedLanguages() =
        listOf(
            SupportedLanguage("NL", "dutch", false),
            SupportedLanguage("EN", "english", false)
        )

    override suspend fun registerPushToken(token: String): UserDeviceEntity? {
        // Registrations run one at a time, so two token updates cannot overlap on the server.
        return pushTokenMutex.withLock {
            request(
                networkHandler,
                { userApi.registerUserDeviceAsync(UserDeviceEntity(pushToken = token)) },
                { it },
                UserDeviceEntity()
            )
        }
    }

    override suspend fun getCoinExpiry(fromCloud: Boolean): CoinExpiryEntity? {
        return request(
            networkHandler,
            { userApi.getCoinExpiryAsync() },
            { it },
            CoinExpiryEntity(null),
            coinExpiryCache,
            fromCloud
        )
    }

    override suspend fun getPrepaymentValidation(id: String): PrepaymentEntity? {
        return request(
            networkHandler,
            { userApi.getPrePaymentValidationAsync(id) },
            { it },
            PrepaymentEntity()
        )
    }

    override suspend fun getRiskProfile(): UserRiskProfileEntity? {
        return request(
            networkHandler,
            { userApi.getRiskProfileAsync() },
            { it },
            UserRiskProfileEntity()
        )
    }

    override suspend fun confirmLicenseVerification(type: String): ApplicantEntity? {
        return request(
            networkHandler,
            { userApi.createDocumentVerificationAsync(hashMapOf("document_type" to type.lowercase())) },
            { it },
            ApplicantEntity()
        )
    }

    /**
     * Fetches the current user first, so the full update below sends current server values for
     * every field except the consent flag.
     */
    override suspend fun updateMarketingConsent(isMarketingConsentGranted: Boolean): UserEntity? {
        return request(
            networkHandler,
            { userApi.getUserAsync() },
            { it.copy(isPhoneMarketingConsentGranted = isMarketingConsentGranted) },
            UserEntity()
        ).run {
            updateUserProperties(this)
        }
    }

    override suspend fun setAccountLanguage(supportedLanguage: SupportedLanguage): UserEntity? {
        return request(
            networkHandler,
            { userApi.getUserAsync() },
            { it },
            UserEntity()
        ).run {
            // Codes are sent lowercase, e.g. "NL" becomes "nl".
            updateUserProperties(copy(language = supportedLanguage.code.lowercase()))
        }
    }

    override suspend fun getIxsafenSdkToken(applicantId: String): IxsafenTokenEntity? {
        return request(
            networkHandler,
            { userApi.getSdkTokenAsync(IxsafenTokenRequestEntity("app.cyvovel.android")) },
            { it },
            IxsafenTokenEntity(null)
        )
    }

    override suspend fun getSupportedCountries() = listOf(SupportedCountry("NL", "netherlands", false))

    override suspend fun getPricing(fromCloud: Boolean): Pricing? {
        // Unless fromCloud is set, fresh cached pricing is returned without a request.
        if (!fromCloud && pricingCache.getIfFresh() != null) {
            pricingCache.getIfFresh()?.let { return it.toPricing() }
        }
        return request(
            networkHandler,
            { userApi.getPricingAsync() },
            {
                // The response is stored first and then read back through the cache, so the
                // returned value matches what later cached calls will see.
                pricingCache.setValue(it)
                pricingCache.getIfFresh()?.toPricing()
            },
            UserPricingEntity(null, null, null, null, null, null, null, null, null, null)
        )
    }

    /**
     * Fetch, modify and send back, as in updateMarketingConsent, so only the modality preference
     * changes.
     */
    override suspend fun updatePreferredModalities(selectedOptions: List<String>): UserEntity? {
        return request(
            networkHandler,
            { userApi.getUserAsync() },
            { it.copy(modalityPreference = selectedOptions) },
            UserEntity()
        ).run {
            updateUserProperties(this)
        }
    }

    override suspend fun createPrepaymentLink(
        prepaymentId: String,
        redirectUrl: String
    ): PrepaymentEntity? {
        return request(
            networkHandler,
            { userApi.createPrePaymentLinkAsync(prepaymentId, hashMapOf("redirect_url" to redirectUrl)) },
            { it },
            PrepaymentEntity()
        )
    }

    override suspend fun getTripCoins(tripId: String): BasicResultEntity<List<CoinEntity>>? {
        return request(
            networkHandler,
            { userApi.getEarnedCoinsAsync(tripId, null) },
            { it },
            BasicResultEntity(null, null)
        )
    }

    override suspend fun requestPhoneVerification(phoneNumber: String): PhoneVerificationEntity? {
        return request(
            networkHandler,
            {
                userApi.requestPhoneVerificationAsync(
                    PhoneVerificationEntity(
                        phoneNumber = phoneNumber
                    )
                )
            },
            { it },
            PhoneVerificationEntity()
        )
    }

    override suspend fun verifyPhoneVerificationCode(verificationCode: String, verificationId: String): PhoneVerificationEntity? {
        return request(
            networkHandler,
            {
                userApi.setPhoneVerificationAsync(
                    verificationId,
                    PhoneVerificationEntity(verificationCode = verificationCode)
                )
            },
            { it },

            PhoneVerificationEntity()
        )
    }

    /**
     * With fromCloud false and a row in the database, this returns without any network call or
     * locking.
     */
    override suspend fun getUser(fromCloud: Boolean): User {
        if (!fromCloud) {
            val cache = database.userDao.getUser()
            if (cache != null) {
                return dbMapper.mapToUserEntity(cache).toUser()
            }
        }

        // The lock keeps concurrent refreshes from racing on the network call and the database
        // write.
        return userMutex.withLock {
            val user =
                request(
                    networkHandler,
                    { userApi.getUserAsync() },
                    { it.toUser() },
                    UserEntity(),
                    storage = userCache,
                    fromCloud = fromCloud
                )

            // Every successful fetch is written back, so the next non-cloud call can be answered
            // from the database.
            database.userDao.insertAll(
                dbMapper.map(user.toUserEntity())
            )

            return@withLock user
        }
    }

    /**
     * Clears only the in-memory caches. The user row in the database is left in place.
     */
    override suspend fun clear() {
        userCache.clear()
        licenseVerificationCache.clear()
        pricingCache.clear()
        userAddressCache.clear()
        coinExpiryCache.clear()

        // The Zendesk identity is reset on the IO dispatcher, so the caller's thread is not
        // blocked.
        withContext(Dispatchers.IO) {
            Zendesk.INSTANCE.setIdentity(AnonymousIdentity())
        }
    }

    override suspend fun getLicenseVerification(fromCloud: Boolean): List<ApplicantEntity> {
        return licenseVerificationMutex.withLock {
            request(
                networkHandler,
                { userApi.getLicenseVerificationAsync() },
                { it },
                emptyList(),
                storage = licenseVerificationCache,
                fromCloud = fromCloud || licenseVerificationCache.getIfFresh().isNullOrEmpty()
            )
        }
    }

    override suspend fun setUserAddress(userAddress: UserAddress): UserAddress {
        // This call bypasses request() and NetworkHandler. A response without a body throws
        // IllegalStateException instead of returning a default.
        val response = userApi.setUserAddressAsync(userAddress.toUserAddressEntity())
        return response.body()?.toUserAddress()
            ?: throw IllegalStateException("setUserAddress request failed to return an answer $response")
    }


    override suspend fun createPrepayment(
        paymentProfileId: String,
        amount: Int,
        reference: String
    ): PrepaymentEntity? {
        return request(
            networkHandler,
            {
                val body =
                    PrepaymentEntity(amount = amount, reference = reference)
                userApi.createPrePaymentAsync(body)
            },
            { it },
            PrepaymentEntity()
        )
    }

    override suspend fun getEmailValidity(email: String): EmailValidityEntity? {
        return request(
            networkHandler,
            { userApi.getEmailValidityAsync(email) },
            { it },
            EmailValidityEntity(null)
        )
    }

    override suspend fun getSettings(fromCloud: Boolean): Settings {
        return Settings(
            LoyaltyProperties(
                rewardCoinsCount = FirebaseRemoteConfig.getInstance()
                    .getDouble("loyaltyCoinRewardValue").toInt(),
                rewardCoinsMinTripAmountPence = FirebaseRemoteConfig.getInstance()
                    .getDouble("loyaltyCoinRewardAmount").toInt()
            )
        )
    }

    suspend fun getUserModalities(): Collection<ModalitiesContract.Modality> {
        return request(
            networkHandler,
            { userApi.getUserAsync() },
            { it },
            UserEntity()
        ).run {
            modalityPreference?.map {
                // valueOf throws IllegalArgumentException for a name with no matching Modality,
                // e.g. "bike" must map to BIKE. A null preference gives an empty list.
                return@map ModalitiesContract.Modality.valueOf(it.uppercase())
            }.orEmpty()
        }
    }

    /**
     * Sends only these six fields. Any other field on the entity is not part of the update body.
     */
    private suspend fun updateUserProperties(
        entity: UserEntity
    ): UserEntity? {
        val body = RegisterUserDataEntity(
            firstName = entity.firstName,
            lastName = entity.lastName,
            language = entity.language,
            acceptedTerms = entity.acceptedTerms,
            modalityPreference = entity.modalityPreference,
            isPhoneMarketingConsentGranted = entity.isPhoneMarketingConsentGranted
        )
        return request(
            networkHandler,
            { userApi.updateUserAsync(body) },
            { it },
            UserEntity()
        )
    }
}
