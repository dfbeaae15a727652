package app.cyvovel.android.domain.features.users

import app.cyvovel.android.domain.common.BaseRepository
import app.cyvovel.android.domain.features.location.models.Location
import app.cyvovel.android.domain.features.users.models.SignupRegistrationInfo
import app.cyvovel.android.domain.features.users.models.SupportedLanguage
import app.cyvovel.android.domain.features.users.models.User
import app.cyvovel.android.domain.features.users.models.UserAddress

interface UserRepository: BaseRepository {
	/**
	 * GetTrips uses the default fromCloud. It treats a DataModuleException with a
	 * NetworkConnection failure as fatal, and any other failure as having no user.
	 */
	@Throws(Exception::class)
	suspend fun getUser(fromCloud: Boolean = false): User

	@Throws(Exception::class)
	suspend fun getAccountStatus(fromCloud: Boolean): AccountStatus

	@Throws(Exception::class)
	suspend fun getCountryRules(countryIsoCode: String): List<Rule>

	@Throws(Exception::class)
	suspend fun confirmEmailToken(token: String)

	@Throws(Exception::class)
	suspend fun saveAddress(userAddress: UserAddress)

	@Throws(Exception::class)
	suspend fun confirmPasswordReset(token: String)

	@Throws(Exception::class)
	suspend fun submitOnboardingOptions(selectedOptions: List<String>)

	@Throws(Exception::class)
	suspend fun startVerificationSession(id: String, redirectUrl: String)

	@Throws(Exception::class)
	suspend fun sendPhoneVerificationCode(phoneNumber: String)

	@Throws(Exception::class)
	suspend fun getUserById(id: String): User

	/**
	 * fromCloud defaults to false here, in getUser, in getSettings and in getUserAddress.
	 * getAccountStatus and getUserCountry require it.
	 */
	@Throws(Exception::class)
	suspend fun getPricing(fromCloud: Boolean = false): PricingPackage

	@Throws(Exception::class)
	suspend fun deleteAccount()

	@Throws(Exception::class)
	suspend fun refreshToken(): String

	@Throws(Exception::class)
	suspend fun verifyPhoneCode(code: String, id: String)

	@Throws(Exception::class)
	suspend fun loadSupportContacts(): List<SupportContact>

	@Throws(Exception::class)
	suspend fun getSettings(fromCloud: Boolean = false): Settings

	@Throws(Exception::class)
	suspend fun requestEmailVerification(email: String): User

	@Throws(Exception::class)
	suspend fun setLanguage(supportedLanguage: SupportedLanguage)

	@Throws(Exception::class)
	suspend fun registerUser(user: SignupRegistrationInfo)

	@Throws(Exception::class)
	suspend fun getApplicantStatus(applicantId: String): ApplicantStatus

	@Throws(Exception::class)
	suspend fun getTripSummary(tripId: String): TripSummary

	@Throws(Exception::class)
	suspend fun clearSession()

	@Throws(Exception::class)
	suspend fun getPaymentProfile(): PaymentProfile

	@Throws(Exception::class)
	suspend fun uploadDocument(documentType: String)

	@Throws(Exception::class)
	suspend fun setMarketingConsent(isMarketingConsentGranted: Boolean)

	@Throws(Exception::class)
	suspend fun getUserAddress(fromCloud: Boolean = false): UserAddress

	@Throws(Exception::class)
	suspend fun getUserDocuments(): List<UserDocument>

	@Throws(Exception::class)
	suspend fun getUserCountry(fromCloud: Boolean): String

	@Throws(Exception::class)
	suspend fun saveBillingAddress(userAddress: UserAddress)

	@Throws(Exception::class)
	suspend fun chargePayment(paymentProfileId: String, amount: Int, reason: String): Charge

	/**
	 * This is the only getter that may return null, and null is a normal result, not a failure.
	 */
	@Throws(Exception::class)
	suspend fun getUserPreferences(): UserPreferences?

	@Throws(Exception::class)
	suspend fun updateLocation(location: Location)
}
