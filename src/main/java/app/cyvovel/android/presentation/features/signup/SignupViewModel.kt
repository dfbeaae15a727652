/*
 * Drives a multi-step signup flow in which each submit method checks one input, writes it into the
 * shared registrationInfo, reposts that object and calls postLoadingEvent(true) so the screen can
 * move on. Use cases run with callbacks whose failures go to handleFailure, which also clears the
 * loading flag. Setup runs in a chain: init loads the user, then loadSupportedCountries, then
 * onUserLoaded, then requestAvailableUserInfo. Payment setup runs selectPaymentMethod, then
 * routePaymentMethod, then submitZipCode, then requestPaymentProfileValidation, with
 * pendingProfileId carried between these calls and finishSignup. The remote-config flag
 * "verifyPhoneNumber" decides whether registerUser runs after the password step or after the phone
 * step.
 */
package app.cyvovel.android.presentation.features.signup

import android.content.Context
import android.util.Patterns
import app.cyvovel.android.R
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.common.UseCase
import app.cyvovel.android.domain.features.auth.usecases.ConfirmSignUp
import app.cyvovel.android.domain.features.auth.usecases.RegisterUser
import app.cyvovel.android.domain.features.auth.usecases.ResendSignupCode
import app.cyvovel.android.domain.features.payment.usecases.CreatePaymentProfile
import app.cyvovel.android.domain.features.payment.usecases.GetPaymentProfile
import app.cyvovel.android.domain.features.promo.models.UserPromo
import app.cyvovel.android.domain.features.promo.usecases.AddReferralCode
import app.cyvovel.android.domain.features.promo.usecases.GetUserPromo
import app.cyvovel.android.domain.features.users.models.SupportedCountry
import app.cyvovel.android.domain.features.users.models.SupportedPaymentMethod
import app.cyvovel.android.domain.features.users.models.User
import app.cyvovel.android.domain.features.users.models.UserAddress
import app.cyvovel.android.domain.features.users.models.UserPaymentProfileType
import app.cyvovel.android.domain.features.users.models.UserRegistrationInfo
import app.cyvovel.android.domain.features.users.usecases.ClearUserInfo
import app.cyvovel.android.domain.features.users.usecases.GetAddressCompletion
import app.cyvovel.android.domain.features.users.usecases.GetEmailValidity
import app.cyvovel.android.domain.features.users.usecases.GetSupportedCountries
import app.cyvovel.android.domain.features.users.usecases.GetUser
import app.cyvovel.android.domain.features.users.usecases.SetUserAddress
import app.cyvovel.android.domain.features.users.usecases.SetUserInfo
import app.cyvovel.android.presentation.common.ext.digitPattern
import app.cyvovel.android.presentation.common.ext.formatString
import app.cyvovel.android.presentation.common.ext.lowerCasePattern
import app.cyvovel.android.presentation.common.ext.matchesPattern
import app.cyvovel.android.presentation.common.ext.spacePattern
import app.cyvovel.android.presentation.common.ext.specialCharPattern
import app.cyvovel.android.presentation.common.ext.upperCasePattern
import app.cyvovel.android.presentation.common.lifecycle.Event

import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.i18n.phonenumbers.PhoneNumberUtil

import java.util.Locale

class SignupViewModel(
    private val registerUser: RegisterUser,
    private val getUser: GetUser,
    private val getEmailValidity: GetEmailValidity,
    private val addReferralCode: AddReferralCode,
    private val setUserInfo: SetUserInfo,
    private val resendSignupCode: ResendSignupCode,
    private val smsCode: ConfirmSignUp,
    private val getAddressCompletion: GetAddressCompletion,
    private val setUserAddress: SetUserAddress,
    private val context: Context,
    private val clearUserInfo: ClearUserInfo,
    private val createPaymentProfile: CreatePaymentProfile,
    private val getPaymentProfile: GetPaymentProfile,
    private val getSupportedCountries: GetSupportedCountries,
    private val getUserPromo: GetUserPromo
) : BaseSignupViewModel() {

    // Payment profile still waiting for its validation
    private var pendingProfileId: String? = null
    private val userSepaInfo by lazy {
        UserSepaDetails("")
    }
    /**
     * Every step writes into this one instance and posts it again, so values entered earlier stay
     * available to later steps and to requestUserRegistration.
     */
    private val registrationInfo by lazy {
        UserRegistrationInfo()
    }
    /**
     * Filled only by loadSupportedCountries, which appends, so each successful call adds the whole
     * list again.
     */
    private val supportedCountries = arrayListOf<SupportedCountry>()

    /**
     * Posts on progressEvent, not on loadingEvent; most successful steps call it with true once
     * their input is accepted.
     */
    private fun postLoadingEvent(status: Boolean) {
        progressEvent.postValue(Event(status))
    }

    /**
     * Methods flagged requiresInput go to the UI through paymentMethodEvent. Any other method,
     * including a null one, creates the payment profile at once with the method id, or with null
     * if the method is null.
     */
    private fun routePaymentMethod(method: SupportedPaymentMethod?) {
        if (method?.requiresInput == true) {
            paymentMethodEvent.postValue(method)
        } else {
            submitZipCode(method?.id)
        }
    }

    /**
     * Copies the loaded user's email and phone into the account fields before posting the user.
     * The extra getUser call inside requestAvailableUserInfo reposts registrationInfo once it
     * succeeds.
     */
    private fun onUserLoaded(user: User) {
        requestAvailableUserInfo()
        registrationInfo.accountEmail = user.email
        registrationInfo.accountPhoneNumber = user.phoneNumber
        isLoading(false)
        userEvent.postValue(user)
    }

    /**
     * The id returned by registerUser is handed to the UI through message before the step
     * advances.
     */
    private fun onVerificationIdReceived(phoneId: String) {
        message.postValue(phoneId)
        postLoadingEvent(true)
        isLoading(false)
    }

    /**
     * A false result is reported as PhoneVerificationFailure, and only a true result advances the
     * step; loading is cleared in both cases.
     */
    private fun onPhoneVerificationResult(success: Boolean) {
        if (!success)handleFailure(
            PhoneVerificationFailure
        )
        isLoading(false)
        if (success) postLoadingEvent(true)
    }

    private fun loadSupportedCountries(user: User){
        getSupportedCountries.execute(UseCase.None()) { result ->
            result.fold(::handleFailure) { countries ->
                supportedCountries.addAll(countries)
                onUserLoaded(user)
            }
        }
    }

    /**
     * Balance text comes first if present, then one line per promo. For example, a balance and two
     * promos give three messages. The list is posted even when both inputs are null, in which case
     * it is empty.
     */
    private fun postPromoMessages(
        currentBalance: String?, promos: List<UserPromo>?
    ) {
        val messages = mutableListOf<String>()
        currentBalance?.let {
            messages.add(formatString(R.string.signup_referral_active_promos_credit, mapOf("balance" to it)))
        }

        promos?.forEach { promo ->
            messages.add(
                formatString(
                    R.string.signup_referral_active_promos_discount,
                    mapOf("code" to promo.code, "uses" to promo.uses?.toString(), "amount" to promo.amount)
                )
            )
        }
        promoMessages.postValue(messages)
    }

    override fun registerPaymentProfile(
        addressType: UserPaymentProfileType,
        companyName: String?,
        zipCode: String?,
        houseNumber: String?,
        addition: String?,
        street: String?,
        city: String?,
        locale: Locale?
    ) {
        // Errors are collected instead of returned early, so one MultiFieldValidationFailure
        // reports every missing field at once. Company name is required only for BUSINESS
        // profiles.
        val errors = arrayListOf<FieldValidationFailure>()
        if (addressType == UserPaymentProfileType.BUSINESS && companyName.isNullOrBlank()) {
            errors.add(FieldValidationFailure(SignupField.COMPANY_NAME, true, false))
        }
        if (zipCode.isNullOrBlank()) {
            errors.add(FieldValidationFailure(SignupField.ZIPCODE, true, false))
        }
        if (houseNumber.isNullOrBlank()) {
            errors.add(FieldValidationFailure(SignupField.HOUSENUMBER, true, false))
        }
        if (street.isNullOrBlank()) {
            errors.add(FieldValidationFailure(SignupField.STREET, true, false))
        }
        if (city.isNullOrBlank()) {
            errors.add(FieldValidationFailure(SignupField.CITY, true, false))
        }
        if (errors.isEmpty()) {
            isLoading(true)
            // locale?.country is passed for both of the last two address arguments, and both are
            // null when no locale is given.
            val address = UserAddress(
                companyName,
                zipCode, houseNumber, addition, street, city, locale?.country, locale?.country
            )
            // Business addresses are kept only in registrationInfo and the flow goes on to payment
            // routing. Other profile types are saved through setUserAddress, and the address it
            // returns replaces the local one.
            if (addressType == UserPaymentProfileType.BUSINESS) {
                isLoading(false)
                registrationInfo.address = address
                registrationInfoEvent.postValue(this.registrationInfo)
                routePaymentMethod(this.registrationInfo.paymentMethod)
            } else {
                val params = SetUserAddress.Params(address)
                setUserAddress.execute(params) {
                    isLoading(false)
                    it.fold(::handleFailure) { savedAddress ->
                        registrationInfo.address = savedAddress
                        registrationInfoEvent.postValue(this.registrationInfo)
                        postLoadingEvent(true)
                    }
                }
            }
        } else {
            handleFailure(MultiFieldValidationFailure(errors))
        }
    }

    override fun onLicenseVerificationResult(isValid: Boolean?) {
        licenseStatusEvent.postValue(DriverLicenseVerificationStatus(isValid))
    }

    /**
     * Follows the file's pattern for FieldValidationFailure: (true, false) for empty input and
     * (false, true) for malformed input. Only after the remote validity check succeeds is the
     * value stored as registrationInfo.email.
     */
    override fun submitVerificationCode(verificationCode: String?) {
        val onSuccess: () -> Unit = {
            registrationInfo.email = verificationCode
            registrationInfoEvent.postValue(this.registrationInfo)
            postLoadingEvent(true)
        }
        if ((verificationCode == null || verificationCode.isEmpty())) {
            val exception = FieldValidationFailure(SignupField.EMAIL, true, false)
            handleFailure(exception)
            return
        }
        if (!matchesPattern(verificationCode, Patterns.EMAIL_ADDRESS)) {
            val exception = FieldValidationFailure(SignupField.EMAIL, false, true)
            handleFailure(exception)
            return
        }

        isLoading(true)
        val params = GetEmailValidity.Params(verificationCode)
        getEmailValidity.execute(params) {
            isLoading(false)
            it.fold(::handleFailure) {
                onSuccess()
            }
        }
    }

    override fun submitFirstName(firstName: String?) {
        if (firstName.isNullOrBlank()) {
            val exception = FieldValidationFailure(SignupField.FIRSTNAME, true, false)
            handleFailure(exception)
        } else {
            registrationInfo.firstName = firstName
            registrationInfoEvent.postValue(this.registrationInfo)
            postLoadingEvent(true)
        }
    }

    override fun submitLastName(lastName: String?) {
        if (lastName.isNullOrBlank()) {
            val exception = FieldValidationFailure(SignupField.LASTNAME, true, false)
            handleFailure(exception)
        } else {
            registrationInfo.lastName = lastName
            registrationInfoEvent.postValue(this.registrationInfo)
            postLoadingEvent(true)
        }
    }

    override fun submitPassword(password: String?) {
        val validators = listOf(
            upperCasePattern(),
            lowerCasePattern(),
            digitPattern(),
            specialCharPattern(),
            spacePattern()
        )
        // matches() requires each pattern to match the whole string, not just a part of it, and
        // all five must match.
        val result = validators.map {
            it.matcher(password ?: "").matches()
        }.all { it }
        // A null password skips this check, because both conditions need a non-null value, and
        // goes to the else branch. Any non-null password shorter than 9 characters is rejected
        // even if every pattern matches.
        if (password != null && (password.length < 9 || !result))  {
            val exception = FieldValidationFailure(SignupField.PASSWORD, false, true)
            handleFailure(exception)
        } else {
            registrationInfo.password = password
            registrationInfoEvent.postValue(this.registrationInfo)
            // When the flag is true, registration waits for setPhoneNumber, which checks the same
            // flag the other way round. When it is false, registration starts here.
            if (Firebase.remoteConfig.getBoolean("verifyPhoneNumber")) {
                postLoadingEvent(true)
            } else {
                this.requestUserRegistration()
            }
        }
    }

    override fun selectPaymentMethod(method: SupportedPaymentMethod) {
        registrationInfo.paymentMethod = method
        if (registrationInfo.paymentProfileType == UserPaymentProfileType.BUSINESS) {
            postLoadingEvent(true)
        } else {
            routePaymentMethod(method)
        }
    }

    /**
     * A blank number fails as missing. Otherwise the number is parsed with countryCode as the
     * region hint, so "0612345678" with "NL" becomes "+31612345678".
     */
    override fun setPhoneNumber(countryCode: String, prefix: String, phonenumber: String) {
        if (phonenumber.isBlank()) {
            val exception = FieldValidationFailure(SignupField.PHONENUMBER, true, false)
            handleFailure(exception)
        } else {
            // Normalize the entered number to E.164 for the given region
            val phoneNumber = try {
                val phoneNumber = PhoneNumberUtil.getInstance().parse(phonenumber, countryCode)
                PhoneNumberUtil.getInstance().format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.E164)
            } catch (e: Exception) {
                val exception = FieldValidationFailure(SignupField.PHONENUMBER, false, true)
                handleFailure(exception)
                return
            }
            isLoading(true)
            registrationInfo.phoneNumber = phoneNumber
            // countryCode serves as both language and upper-cased country, so "nl" gives the
            // locale nl_NL.
            registrationInfo.phoneLocale = Locale(countryCode, countryCode.uppercase(Locale.getDefault()))
            // The first country code stored is kept, so later phone submissions do not overwrite
            // it.
            if (registrationInfo.countryCode == null) {
                registrationInfo.countryCode = countryCode
            }
            registrationInfoEvent.postValue(this.registrationInfo)
            if (Firebase.remoteConfig.getBoolean("verifyPhoneNumber")) {
                this.requestUserRegistration()
            } else {
                postLoadingEvent(true)
            }
        }
    }

    override fun submitReferralCode(referral: String?) {
        if (referral.isNullOrEmpty()) {
            val exception = FieldValidationFailure(SignupField.REFERRAL_CODE, true, false)
            handleFailure(exception)
        } else {
            isLoading(true)
            val params = AddReferralCode.Params(referral)
            addReferralCode.execute(params) {
                isLoading(false)
                it.fold(::handleFailure) {
                    postLoadingEvent(true)
                }
            }
        }
    }

    /**
     * Email and password are merged only when non-null, while paymentProfileType is copied even
     * when it is null.
     */
    override fun submitRegistrationInfo(registrationInfo: UserRegistrationInfo) {
        registrationInfo.email?.let {
            this.registrationInfo.email = it
        }
        registrationInfo.password?.let {
            this.registrationInfo.password = it
        }
        this.registrationInfo.paymentProfileType = registrationInfo.paymentProfileType
    }

    /**
     * The parameter value is stored as registrationInfo.verificationCode and confirmed through
     * smsCode. Its boolean result is passed to onPhoneVerificationResult.
     */
    override fun submitCompanyName(verificationCode: String) {
        if (verificationCode.isBlank()) {
            val exception = FieldValidationFailure(SignupField.VERIFICATION_CODE, true, false)
            handleFailure(exception)
        } else {
            isLoading(true)
            registrationInfo.verificationCode = verificationCode
            registrationInfoEvent.postValue(this.registrationInfo)
            smsCode.execute(ConfirmSignUp.Params(registrationInfo)) { result ->
                result.fold(::handleFailure) { onPhoneVerificationResult(it) }
            }
        }
    }

    override fun provideTerms(accepted: Boolean, marketing: Boolean) {
        registrationInfo.termsAccepted = accepted
        registrationInfoEvent.postValue(this.registrationInfo)
        // Posts on loadingEvent rather than progressEvent, with the accepted flag as its value.
        loadingEvent.postValue(Event(accepted))
    }

    override fun submitAddress(zip: String?, houseNumber: String?) {
        isLoading(true)
        val params = GetAddressCompletion.Params(UserAddress(zipCode = zip, houseNumber = houseNumber))
        // Failures here are ignored apart from clearing loading; only a success advances the step.
        getAddressCompletion.execute(params) { result ->
            isLoading(false)
            result.fold({ }) { postLoadingEvent(true) }
        }
    }

    override fun requestLicenseCheck(skipCheck: Boolean) {
        isLoading(true)
        // Refreshes the user; loading is cleared only on success, since handleFailure clears it on
        // failure. A verified status is posted only when skipCheck is true.
        getUser.execute(GetUser.Params(true)) { result ->
            result.fold(::handleFailure){
                isLoading(false)
                if (skipCheck) {
                    licenseStatusEvent.postValue(DriverLicenseVerificationStatus(true))
                }
            }
        }
    }

    override fun startSignup() {
        // Stored user info is cleared before the flow starts; loadingEvent fires only if that
        // succeeds.
        clearUserInfo.execute(UseCase.None()) {
            it.fold(::handleFailure, {
                loadingEvent.postValue(Event(true))
            })
        }
    }

    /**
     * Does nothing when no profile is pending. Otherwise the id is cleared here after validation
     * has been requested, although the validation callback may set it again.
     */
    override fun finishSignup() {
        pendingProfileId?.let { profileId ->
            isLoading(true)
            requestPaymentProfileValidation(profileId, true)
            pendingProfileId = null
        }
    }

    override fun submitZipCode(debitFormula: String?) {
        isLoading(true)
        createPaymentProfile.execute(
            CreatePaymentProfile.Params(debitFormula, registrationInfo.paymentProfileType, registrationInfo.zipCode)
        ) {
            isLoading(false)
            // A profile without an id posts nothing further. A completed profile is validated at
            // once. An incomplete one stores the debit formula as emandate and sends it through
            // message, but only when the formula is non-null.
            it.fold(::handleFailure) { preferences ->
                preferences.id?.let { profileId ->
                    pendingProfileId = profileId
                    postLoadingEvent(preferences.completed)
                    if (preferences.completed) {
                        requestPaymentProfileValidation(profileId, true)
                    } else {
                        debitFormula?.let { formula ->
                            registrationInfo.emandate = formula
                            message.postValue(formula)
                            postLoadingEvent(true)
                        }
                    }
                }
            }
        }
    }

    /**
     * The pending id is cleared only if it matches this profile. The use case receives !skipCheck
     * and drives loading itself through isLoading.
     */
    override fun requestPaymentProfileValidation(profileId: String, skipCheck: Boolean) {
        if (pendingProfileId == profileId) {
            pendingProfileId = null
        }
        val params = GetPaymentProfile.Params(profileId, !skipCheck)
        getPaymentProfile.executeWithLoading(params, ::isLoading) {
            // On success with an id, that id becomes pending again and the profile's completed
            // flag is posted as progress.
            it.fold(::handleFailure) { preferences ->
                preferences.id?.let { profileId ->
                    pendingProfileId = profileId
                    postLoadingEvent(preferences.completed)
                }
            }
        }
    }

    /**
     * Both requests run at the same time and share these captured locals. Each callback posts
     * whatever has arrived so far: if promos return first, one post has only promos and the next
     * has balance plus promos. Failures are ignored.
     */
    override fun onBackPressed() {
        var currentBalance: String? = null
        var promos: List<UserPromo>? = null
        getUser.execute(GetUser.Params(true)) {
            it.fold({

            }) { user ->
                currentBalance = user.balance?.formattedAmount()
                postPromoMessages(currentBalance, promos)
            }
        }
        // Loading is tied to the promo request only; the user request never changes it.
        isLoading(true)
        getUserPromo.execute(UseCase.None()) {
            isLoading(false)
            it.fold({

            }) { userPromos ->
                promos = userPromos
                postPromoMessages(currentBalance, promos)
            }
        }
    }

    override fun onSkipPromotion() {
        isLoading(true)
        resendSignupCode.execute(ResendSignupCode.Params(registrationInfo)) {
            // Loading is cleared here only on success, because handleFailure clears it on failure.
            // The result is then posted on successEvent.
            it.fold(::handleFailure) { sent ->
                isLoading(false)
                successEvent.postValue(sent)
            }
        }
    }

    override fun retryAfterError() {
        val config = context.resources.configuration
        // Fills the language from the device configuration only when none is set, unlike
        // requestUserRegistration, which always overwrites it.
        if (registrationInfo.language == null) {
            registrationInfo.language = config.locale.language
        }
        setUserInfo.execute(SetUserInfo.Params(registrationInfo)) {
            // A successful save is treated like a freshly loaded user, so the whole onUserLoaded
            // path runs again.
            it.fold(::handleFailure) { onUserLoaded(it) }
        }
    }

    /**
     * Every failure route ends with loading cleared, which is why failure branches elsewhere do
     * not call isLoading(false).
     */
    override fun handleFailure(failure: Failure) {
        super.handleFailure(failure)
        isLoading(false)
    }

    /**
     * Failures are ignored; a success only reposts the current registrationInfo.
     */
    fun requestAvailableUserInfo() {
        getUser.execute(GetUser.Params(true)) {
            it.fold({
            }) {
                registrationInfoEvent.postValue(this.registrationInfo)
            }
        }
    }

    fun requestUserRegistration() {
        isLoading(true)
        // The language is reset from the current configuration before each registration attempt.
        registrationInfo.language = context.resources.configuration.locale.language
        registerUser.execute(RegisterUser.Params(registrationInfo)) {
            // A successful registration returns the phone verification id handled by
            // onVerificationIdReceived.
            it.fold(::handleFailure, ::onVerificationIdReceived)
        }
    }

    init {
        // Builds the locale from the default language alone, so a device set to "de" gives de_DE
        // whatever its country setting is.
        registrationInfo.locale = Locale(Locale.getDefault().language, Locale.getDefault().language.uppercase())
        // Bypasses the cache so setup starts from the stored user. On failure only loading is
        // cleared, and supported countries and onUserLoaded are skipped.
        getUser.execute(GetUser.Params(true, bypassCache = true)) {
            it.fold({
                isLoading(false)
            }) {
                loadSupportedCountries(it)
            }
        }
    }
}
