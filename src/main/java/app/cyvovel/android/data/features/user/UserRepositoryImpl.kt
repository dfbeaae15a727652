/*
 * Implements the user repository on top of a remote API, a local user table, in-memory caches,
 * SharedPreferences flags, Firebase Remote Config and Zendesk push registration. Most methods pass
 * a suspend API call, a mapper and a default entity to the shared request helper, sometimes with a
 * MemoryCacheItem and a flag that decides whether that cache is refreshed. The user record goes
 * from the API into userCache and the database, and getUserPreferences streams the stored copy
 * before the fresh one. Three mutexes serialize user loads, license-document loads and push-token
 * sends, and clear() empties all five caches.
 */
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
import app.cyvovel.android.domain.features.auth.AuthRepository
import app.cyvovel.android.domain.features.location.models.Location
import app.cyvovel.android.domain.features.trips.models.Pricing
import app.cyvovel.android.domain.features.users.UserRepository
import app.cyvovel.android.data.features.user.datasource.entities.UserDocumentEntity
import app.cyvovel.android.domain.features.users.models.Coin
import app.cyvovel.android.domain.features.users.models.LoyaltyProperties
import app.cyvovel.android.domain.features.users.models.Prepayment
import app.cyvovel.android.domain.features.users.models.UserDocument
import app.cyvovel.android.domain.features.users.models.UserLicenseVerificationStatus
import app.cyvovel.android.domain.features.users.models.UserRiskProfile
import app.cyvovel.android.domain.features.users.models.UserStatus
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
 * Several methods return results whose type differs from what their names suggest, so read the API
 * call and the mapper passed to request to see what each one really fetches.
 */
class UserRepositoryImpl(
    private val prefs: SharedPreferences,
    internal val userApi: UserApi,
    private val networkHandler: NetworkHandler,
    private val zendesk: Zendesk,
    internal val tracking: Tracking,
    private val database: CheckDatabase,
    private val dbMapper: UserEntityToDBMapper,
    private val authRepository: AuthRepository,
) : UserRepository {

    /**
     * userCache and the three caches after pricingCache use MemoryCacheItem's default lifetime;
     * they are filled only through the request helper.
     */
    private val userCache = MemoryCacheItem<UserEntity>()
    private val licenseVerificationCache = MemoryCacheItem<List<UserDocumentEntity>>()
    /**
     * The lifetime is 60 * 60 * 1000 = 3,600,000 ms, so a stored pricing entity counts as fresh
     * for one hour.
     */
    private val pricingCache = MemoryCacheItem<UserPricingEntity>(millisToLive = 60 * 60 * 1000L)
    private val userAddressCache = MemoryCacheItem<UserAddressEntity>()
    private val coinExpiryCache = MemoryCacheItem<CoinExpiryEntity>()

    /**
     * Held around the network load and database insert in getUser, so two concurrent cloud loads
     * cannot interleave their writes.
     */
    private val userMutex = Mutex()
    private val licenseVerificationMutex = Mutex()
    /**
     * Serializes confirmPasswordReset so only one sendPushToken call runs at a time.
     */
    private val pushTokenMutex = Mutex()

    /**
     * Kept only in memory and starts as a default UserStatus; clear() does not reset it.
     */
    private var pendingUserStatus = UserStatus()

    override suspend fun getActiveCoins(): List<Coin> {
        // Uses the same endpoint as getTripSummary, but with null as the first argument and true
        // as the second.
        return request(
            networkHandler,
            { userApi.getEarnedCoinsAsync(null, true) },
            ActiveCoinsMapper,
            BasicResultEntity(null, null)
        )
    }

    override suspend fun registerUser(userSignupInfo: SignupRegistrationInfo): User {
        return request(
            networkHandler,
            { userApi.setUserAsync(userSignupInfo.toRegisterUserDataEntity()) },
            SetUserInfoMapper,
            UserEntity()
        )
    }

    /**
     * Reads a comma-separated Remote Config string and turns each entry into a payment method that
     * uses the entry as both its id and its name. The third flag is true only for "ideal" or
     * "sofort", so "ideal,card" gives two methods and only the first is flagged.
     */
    override suspend fun getCountryRules(countryIsoCode: String?) =
        FirebaseRemoteConfig.getInstance().getString("paymentMethods").split(",").map {
            SupportedPaymentMethod(
                it,
                it,
                listOf("ideal", "sofort").contains(it),
                emptyList()
            )
        }

    /**
     * Unregisters the device from Zendesk's push messages, drops its push token and signs the user
     * out of the sign-in service.
     */
    override suspend fun logout() {
        unregisterZendeskPushToken()
        clearPushToken()
        authRepository.signOut()
    }

    suspend fun unregisterZendeskPushToken(): Boolean {
        // The early false happens only when the provider explicitly reports that the device is not
        // registered; otherwise the coroutine waits for the Zendesk callback.
        if (zendesk.provider()?.pushRegistrationProvider()?.isRegisteredForPush == false) {
            return false
        }

        // The callback resumes the continuation with true on success and false on error, so a
        // failed unregister does not throw.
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

    /**
     * Returns the current Firebase Messaging token, or null if the task failed.
     */
    override suspend fun getPaymentProfile(): String? = suspendCoroutine {
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val currentTokenID = prefs.getString("FCM_TOKEN_ID", null)
                val newTokenID = task.result
                // When the token has changed, it is stored and both registration flags are set to
                // false, which marks the backend and Zendesk registrations as not done for the new
                // token. An unchanged token leaves the flags as they are.
                if (currentTokenID != newTokenID) {
                    prefs.edit().putString("FCM_TOKEN_ID", newTokenID).apply()
                    prefs.edit().putBoolean("FCM_TOKEN_REGISTERED", false).apply()
                    prefs.edit().putBoolean("ZENDESK_TOKEN_REGISTERED", false).apply()
                }
                it.resume(newTokenID)
            } else {
                it.resume(null)
            }
        }
    }

    /**
     * Registers the given token with Zendesk push and reports success as true and error as false
     * instead of throwing.
     */
    override suspend fun confirmEmailToken(token: String): Boolean = suspendCoroutine { cont ->
        zendesk.provider()?.pushRegistrationProvider()?.registerWithDeviceIdentifier(
            token,
            object : ZendeskCallback<String>() {
                override fun onSuccess(result: String?) {
                    // The flag is set only on success.
                    prefs.edit().putBoolean("ZENDESK_TOKEN_REGISTERED", true).apply()
                    cont.resume(true)
                }

                override fun onError(error: ErrorResponse?) {
                    cont.resume(false)
                }
            }
        )
    }

    // Emits the locally stored user first, then the refreshed one, which replaces the stored copy
    override suspend fun getUserPreferences(): Flow<User> = flow {
        val userDao = database.userDao
        val cachedUser = userDao.getUser()
        cachedUser?.let {
            emit(dbMapper.mapToUserEntity(it).toUser())
        }

        // getUser(true) also inserts the user into the database, and the block below then replaces
        // the whole table.
        val refreshedUser = try {
            getUser(true)
        } catch (e: Exception) {
            // A failed refresh is rethrown only when nothing was emitted; if a stored user was
            // already emitted, the flow simply ends with it.
            if (cachedUser == null) {
                throw e
            }
            return@flow
        }
        emit(refreshedUser)

        try {
            userDao.apply {
                // Deleting before inserting leaves exactly one stored user row. Write errors are
                // swallowed only when a stored copy existed before.
                deleteAll()
                insertAll(
                    arrayOf(dbMapper.map(refreshedUser.toUserEntity()))
                )
            }
        } catch (e: Exception) {
            if (cachedUser == null) {
                throw e
            }
        }
    }

    override suspend fun updateLocation(location: Location): User {
        // The coordinates are sent as a two-element array, latitude first and longitude second.
        return request(
            networkHandler,
            { userApi.updateSignupLocationAsync(SignupLocationEntity(signupLocation = arrayOf(location.lat, location.lon))) },
            UpdateSignupLocationMapper,
            UserEntity()
        )
    }

    override suspend fun getUserAddress(fromCloud: Boolean): UserAddress {
        // The address cache is passed to request, and fromCloud is passed as the flag that
        // controls whether the cache is refreshed.
        return request(
            networkHandler,
            { userApi.getUserAddressAsync() },
            ToUserAddressMapper,
            UserAddressEntity(),
            userAddressCache,
            fromCloud
        )
    }

    override suspend fun getAddressCompletion(userAddress: UserAddress): UserAddress {
        return request(
            networkHandler,
            {
                // Spaces are stripped from the zip code, so "1234 AB" is sent as "1234AB", and a
                // null zip code or house number is sent as an empty string.
                userApi.getAddressCompletionAsync(
                    userAddress.zipCode.orEmpty().replace(" ", ""),
                    userAddress.housenumber.orEmpty()
                )
            },
            AddressCompletionMapper,
            UserAddressEntity()
        )
    }

    /**
     * Returns a fixed list of two languages without any network call.
     */
    override suspend fun getUserDocuments() =
        listOf(
            SupportedLanguage("NL", "dutch", false),
            SupportedLanguage("EN", "english", false)
        )

    override suspend fun confirmPasswordReset(token: String): Boolean {
        return pushTokenMutex.withLock {
            // A null response body is replaced by a default UserDeviceEntity before mapping, so
            // the mapper always receives a non-null entity.
            request<UserDeviceEntity?, Boolean>(
                networkHandler,
                { sendPushToken(token) },
                { DeviceTokenAccepted(it ?: UserDeviceEntity()) },
                UserDeviceEntity()
            )
        }
    }

    /**
     * Fetches the coin expiry entity through coinExpiryCache, with fromCloud passed as the refresh
     * flag.
     */
    override suspend fun getUserCountry(fromCloud: Boolean): String {
        return request(
            networkHandler,
            { userApi.getCoinExpiryAsync() },
            CoinExpiryMapper,
            CoinExpiryEntity(null),
            coinExpiryCache,
            fromCloud
        )
    }

    override suspend fun getUserById(id: String): Prepayment {
        return request(
            networkHandler,
            { userApi.getPrePaymentValidationAsync(id) },
            PrepaymentValidationMapper,
            PrepaymentEntity()
        )
    }

    override suspend fun refreshToken(): UserRiskProfile {
        return request(
            networkHandler,
            { userApi.getRiskProfileAsync() },
            RiskProfileMapper,
            UserRiskProfileEntity()
        )
    }

    override suspend fun confirmDocumentVerification(type: String): UserLicenseVerificationStatus {
        // The document type is lowercased into the "document_type" field, and a null response
        // becomes a default ApplicantEntity before mapping.
        return request<ApplicantEntity?, UserLicenseVerificationStatus>(
            networkHandler,
            { userApi.createDocumentVerificationAsync(hashMapOf("document_type" to type.lowercase())) },
            { ConfirmLicenseVerificationStatusMapper(it ?: ApplicantEntity()) },
            ApplicantEntity()
        )
    }

    /**
     * Does a read-modify-write in two requests: it fetches the current user, lets the mapper apply
     * the consent flag, then sends the whole property set back through updateUserProperties.
     */
    override suspend fun setMarketingConsent(isMarketingConsentGranted: Boolean): Boolean {
        return request(
            networkHandler,
            { userApi.getUserAsync() },
            MarketingConsentUpdate(isMarketingConsentGranted),
            UserEntity()
        ).run {
            updateUserProperties(this)
        }
    }

    override suspend fun setLanguage(supportedLanguage: SupportedLanguage): Boolean {
        return request(
            networkHandler,
            { userApi.getUserAsync() },
            AccountLanguageUserIdentity,
            UserEntity()
        ).run {
            // Changes only the language code of the fetched user, lowercased ("NL" becomes "nl"),
            // before sending the properties.
            updateUserProperties(copy(language = supportedLanguage.code.lowercase()))
        }
    }

    override suspend fun getApplicantStatus(applicantId: String): String {
        // Requests an SDK token for the package id string.
        return request(
            networkHandler,
            { userApi.getSdkTokenAsync(IxsafenTokenRequestEntity("app.cyvovel.android")) },
            IxsafenSdkTokenMapper,
            IxsafenTokenEntity(null)
        )
    }

    override suspend fun loadSupportContacts() = listOf(SupportedCountry("NL", "netherlands", false))

    override suspend fun getPricing(fromCloud: Boolean): Pricing? {
        // A fresh cached pricing entity is returned without any network call; otherwise the mapper
        // stores the response and then reads it back through getIfFresh.
        if (!fromCloud && pricingCache.getIfFresh() != null) {
            pricingCache.getIfFresh()?.let { return it.toPricing() }
        }
        return request(
            networkHandler,
            { userApi.getPricingAsync() },
            {
                pricingCache.setValue(it)
                pricingCache.getIfFresh()?.toPricing()
            },
            UserPricingEntity(null, null, null, null, null, null, null, null, null, null)
        )
    }

    override suspend fun submitOnboardingOptions(selectedOptions: List<String>): Boolean {
        // Follows the same fetch, update and send pattern as setMarketingConsent, with the
        // selected options given to the mapper.
        return request(
            networkHandler,
            { userApi.getUserAsync() },
            PreferredModalitiesUpdate(selectedOptions),
            UserEntity()
        ).run {
            updateUserProperties(this)
        }
    }

    override suspend fun startVerificationSession(
        prepaymentId: String,
        returnUrl: String
    ): Prepayment {
        return request(
            networkHandler,
            { userApi.createPrePaymentLinkAsync(prepaymentId, hashMapOf("redirect_url" to returnUrl)) },
            CreatePrepaymentLinkMapper,
            PrepaymentEntity()
        )
    }

    /**
     * Asks for the coins earned on a single trip by passing the trip id and null as the second
     * argument.
     */
    override suspend fun getTripSummary(tripId: String): List<Coin> {
        return request(
            networkHandler,
            { userApi.getEarnedCoinsAsync(tripId, null) },
            TripCoinsMapper,
            BasicResultEntity(null, null)
        )
    }

    override suspend fun sendPhoneVerificationCode(phoneNumber: String): String {
        // A null response body becomes an empty PhoneVerificationEntity before
        // PhoneVerificationIdMapper extracts the id.
        return request<PhoneVerificationEntity?, String>(
            networkHandler,
            {
                userApi.requestPhoneVerificationAsync(
                    PhoneVerificationEntity(
                        phoneNumber = phoneNumber
                    )
                )
            },
            { PhoneVerificationIdMapper(it ?: PhoneVerificationEntity()) },
            PhoneVerificationEntity()
        )
    }

    override suspend fun verifyPhoneCode(verificationCode: String, verificationId: String): Boolean {
        return request<PhoneVerificationEntity?, Boolean>(
            networkHandler,
            {
                userApi.setPhoneVerificationAsync(
                    verificationId,
                    PhoneVerificationEntity(code = verificationCode)
                )
            },
            { PhoneVerificationAcceptAll(it ?: PhoneVerificationEntity()) },

            PhoneVerificationEntity()
        )
    }

    /**
     * With fromCloud false, a stored database user is returned without a network call. The network
     * path runs only when fromCloud is true or the table is empty; in the empty case, for example
     * getUser(false) on a fresh install, updateCache is false.
     */
    override suspend fun getUser(fromCloud: Boolean): User {
        if (!fromCloud) {
            val cache = database.userDao.getUser()
            if (cache != null) {
                return dbMapper.mapToUserEntity(cache).toUser()
            }
        }

        return userMutex.withLock {
            val user =
                request(
                    networkHandler,
                    { userApi.getUserAsync() },
                    { it.toUser() },
                    UserEntity(),
                    cache = userCache,
                    updateCache = fromCloud
                )

            // Every network load is written to the user table, so later calls with fromCloud false
            // can be answered locally.
            database.userDao.insertAll(
                arrayOf(dbMapper.map(user.toUserEntity()))
            )

            return@withLock user
        }
    }

    /**
     * Empties all five in-memory caches and resets the Zendesk identity to anonymous; the database
     * user table is not touched here.
     */
    override suspend fun clear() {
        userCache.clear()
        licenseVerificationCache.clear()
        pricingCache.clear()
        userAddressCache.clear()
        coinExpiryCache.clear()

        // The Zendesk identity change runs on the IO dispatcher rather than on the caller's
        // context.
        withContext(Dispatchers.IO) {
            Zendesk.INSTANCE.setIdentity(AnonymousIdentity())
        }
    }

    override suspend fun getAccountStatus(fromCloud: Boolean): List<UserDocument> {
        return licenseVerificationMutex.withLock {
            request(
                networkHandler,
                { getLicenseDocumentsRequest() },
                LicenseDocumentsMapper,
                emptyList(),
                cache = licenseVerificationCache,
                updateCache = fromCloud || licenseVerificationCache.getIfFresh().isNullOrEmpty()
            )
        }
    }

    override suspend fun saveAddress(userAddress: UserAddress): UserAddress {
        // Calls the API directly without the request helper, so it throws IllegalStateException,
        // with the response in the message, when the body is null.
        val response = userApi.setUserAddressAsync(userAddress.toUserAddressEntity())
        return response.body()?.toUserAddress()
            ?: throw IllegalStateException("setUserAddress request failed to return an answer $response")
    }


    override suspend fun chargePayment(
        paymentProfileId: String,
        amount: Int,
        class_type: String
    ): Prepayment {
        return request(
            networkHandler,
            {
                val body =
                    PrepaymentEntity(amount = amount, type = class_type)
                userApi.createPrePaymentAsync(body)
            },
            CreatePrepaymentMapper,
            PrepaymentEntity()
        )
    }

    override suspend fun requestEmailVerification(email: String?): Boolean {
        // A null email is sent as an empty string.
        return request(
            networkHandler,
            { userApi.getEmailValidityAsync(email.orEmpty()) },
            EmailValidityMapper,
            EmailValidityEntity(null)
        )
    }

    /**
     * Both loyalty values are read as doubles from Remote Config and truncated by toInt, so 2.7
     * becomes 2.
     */
    override suspend fun getSettings(fromCloud: Boolean): Settings {
        return Settings(
            LoyaltyProperties(
                rewardValue = FirebaseRemoteConfig.getInstance()
                    .getDouble("loyaltyCoinRewardValue").toInt(),
                rewardAtAmount = FirebaseRemoteConfig.getInstance()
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
            // Each stored preference is uppercased and matched with valueOf, which throws
            // IllegalArgumentException for a name that is not a Modality constant. A null list
            // gives an empty result.
            modalityPreference?.map {
                return@map ModalitiesContract.Modality.valueOf(it.uppercase())
            }.orEmpty()
        }
    }

    override suspend fun getPendingUserStatus() = pendingUserStatus

    override suspend fun setPendingUserStatus(userStatus: UserStatus) {
        pendingUserStatus = userStatus
    }

    /**
     * Builds the update body from only six fields of the entity and sends it, returning whatever
     * UserPropertiesAccepted makes of the response.
     */
    private suspend fun updateUserProperties(
        entity: UserEntity
    ): Boolean {
        val body = RegisterUserDataEntity(
            firstName = entity.firstName,
            lastName = entity.lastName,
            language = entity.language,
            generalTermsAccepted = entity.acceptedTerms,
            modalityPreference = entity.modalityPreference,
            isPhoneMarketingConsentGranted = entity.isPhoneMarketingConsentGranted
        )
        return request(
            networkHandler,
            { userApi.updateUserAsync(body) },
            UserPropertiesAccepted,
            UserEntity()
        )
    }
}
