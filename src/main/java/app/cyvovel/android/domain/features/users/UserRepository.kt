package app.cyvovel.android.domain.features.users

import app.cyvovel.android.domain.common.BaseRepository
import app.cyvovel.android.domain.features.location.models.Location
import app.cyvovel.android.domain.features.trips.models.Pricing
import app.cyvovel.android.domain.features.users.models.Coin
import app.cyvovel.android.domain.features.users.models.Prepayment
import app.cyvovel.android.domain.features.users.models.Settings
import app.cyvovel.android.domain.features.users.models.SignupRegistrationInfo
import app.cyvovel.android.domain.features.users.models.SupportedCountry
import app.cyvovel.android.domain.features.users.models.SupportedLanguage
import app.cyvovel.android.domain.features.users.models.SupportedPaymentMethod
import app.cyvovel.android.domain.features.users.models.User
import app.cyvovel.android.domain.features.users.models.UserAddress
import app.cyvovel.android.domain.features.users.models.UserDocument
import app.cyvovel.android.domain.features.users.models.UserLicenseVerificationStatus
import app.cyvovel.android.domain.features.users.models.UserRiskProfile
import app.cyvovel.android.domain.features.users.models.UserStatus
import kotlinx.coroutines.flow.Flow

interface UserRepository: BaseRepository {
	/**
	 * GetTrips uses the default fromCloud. It treats a DataModuleException with a
	 * NetworkConnection failure as fatal, and any other failure as having no user.
	 */
	@Throws(Exception::class)
	suspend fun getUser(fromCloud: Boolean = false): User

	/**
	 * The user's documents and their verification states.
	 */
	@Throws(Exception::class)
	suspend fun getAccountStatus(forceRefresh: Boolean): List<UserDocument>

	/**
	 * The payment methods offered for the country.
	 */
	@Throws(Exception::class)
	suspend fun getCountryRules(countryIsoCode: String?): List<SupportedPaymentMethod>

	/**
	 * Registers the push token with Zendesk; true once it is registered.
	 */
	@Throws(Exception::class)
	suspend fun confirmEmailToken(token: String): Boolean

	@Throws(Exception::class)
	suspend fun saveAddress(userAddress: UserAddress): UserAddress

	@Throws(Exception::class)
	suspend fun getAddressCompletion(userAddress: UserAddress): UserAddress

	/**
	 * Registers the push token with the backend; true once it is registered.
	 */
	@Throws(Exception::class)
	suspend fun confirmPasswordReset(token: String): Boolean

	@Throws(Exception::class)
	suspend fun submitOnboardingOptions(selectedOptions: List<String>): Boolean

	/**
	 * The payment link of a prepayment; the payment returns to redirectUrl.
	 */
	@Throws(Exception::class)
	suspend fun startVerificationSession(prepaymentId: String, returnUrl: String): Prepayment

	@Throws(Exception::class)
	suspend fun startPrepayment(prepaymentId: String, redirectUrl: String): Prepayment =
		startVerificationSession(prepaymentId, redirectUrl)

	/**
	 * Sends a code to the phone number and returns the verification id.
	 */
	@Throws(Exception::class)
	suspend fun sendPhoneVerificationCode(phoneNumber: String): String

	/**
	 * The prepayment with its payment state.
	 */
	@Throws(Exception::class)
	suspend fun getUserById(id: String): Prepayment

	/**
	 * fromCloud defaults to false here, in getUser, in getSettings and in getUserAddress.
	 * getAccountStatus and getUserCountry require it.
	 */
	@Throws(Exception::class)
	suspend fun getPricing(fromCloud: Boolean = false): Pricing?

	/**
	 * The coins that are still active.
	 */
	@Throws(Exception::class)
	suspend fun getActiveCoins(): List<Coin>

	@Throws(Exception::class)
	suspend fun deleteAccount(): List<Coin> = getActiveCoins()

	/**
	 * The user's risk profile.
	 */
	@Throws(Exception::class)
	suspend fun refreshToken(): UserRiskProfile

	@Throws(Exception::class)
	suspend fun getRiskProfile(): UserRiskProfile = refreshToken()

	@Throws(Exception::class)
	suspend fun verifyPhoneCode(code: String, id: String): Boolean

	/**
	 * The countries the app serves.
	 */
	@Throws(Exception::class)
	suspend fun loadSupportContacts(): List<SupportedCountry>

	@Throws(Exception::class)
	suspend fun getSettings(fromCloud: Boolean = false): Settings

	/**
	 * True when the e-mail address is still free.
	 */
	@Throws(Exception::class)
	suspend fun requestEmailVerification(email: String?): Boolean

	@Throws(Exception::class)
	suspend fun setLanguage(supportedLanguage: SupportedLanguage): Boolean

	@Throws(Exception::class)
	suspend fun registerUser(user: SignupRegistrationInfo): User

	/**
	 * The token of the identity-capture SDK for the applicant.
	 */
	@Throws(Exception::class)
	suspend fun getApplicantStatus(applicantId: String): String

	/**
	 * The coins earned on the trip.
	 */
	@Throws(Exception::class)
	suspend fun getTripSummary(tripId: String): List<Coin>

	/**
	 * Unregisters the push tokens of this device.
	 */
	@Throws(Exception::class)
	suspend fun logout()

	/**
	 * The current push token of this device, or null.
	 */
	@Throws(Exception::class)
	suspend fun getPaymentProfile(): String?

	@Throws(Exception::class)
	suspend fun confirmDocumentVerification(documentType: String): UserLicenseVerificationStatus

	@Throws(Exception::class)
	suspend fun setMarketingConsent(isMarketingConsentGranted: Boolean): Boolean

	@Throws(Exception::class)
	suspend fun getUserAddress(fromCloud: Boolean = false): UserAddress

	/**
	 * The languages the app offers.
	 */
	@Throws(Exception::class)
	suspend fun getUserDocuments(): List<SupportedLanguage>

	/**
	 * The date the user's coins expire.
	 */
	@Throws(Exception::class)
	suspend fun getUserCountry(fromCloud: Boolean): String

	/**
	 * Creates a prepayment of the amount, of the given type, on the payment profile.
	 */
	@Throws(Exception::class)
	suspend fun chargePayment(paymentProfileId: String, amount: Int, class_type: String): Prepayment

	@Throws(Exception::class)
	suspend fun createPrepayment(paymentProfileId: String, amount: Int, type: String): Prepayment =
		chargePayment(paymentProfileId, amount, type)

	/**
	 * The stored user first, then the one fetched from the cloud.
	 */
	@Throws(Exception::class)
	suspend fun getUserPreferences(): Flow<User>

	@Throws(Exception::class)
	suspend fun updateLocation(location: Location): User

	suspend fun getPendingUserStatus(): UserStatus

	suspend fun setPendingUserStatus(userStatus: UserStatus)
}
