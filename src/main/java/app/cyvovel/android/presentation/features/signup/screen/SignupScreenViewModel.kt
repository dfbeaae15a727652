/*
 * Runs a multi-step sign-up flow: it collects the user's entries into one SignupRegistrationInfo
 * inside a single state flow, calls the auth, user, payment, promo and document use cases, and
 * works out each next step from that state. The usual path is: a receiver callback stores a value,
 * calls a use case with setLoading as its loading hook, and on success calls continueToNextStep.
 * That asks SignupUiState.resolveNextStep for the step after currentStep, then either emits it on
 * stepEvents for the screen or, for an external step, runs navigateToStep directly. navigateToStep
 * records currentStep and starts that step's loads and tracking, and every failure goes through
 * showFailure into the state's error. Because resolveNextStep switches on currentStep, a step has
 * to be set through startFrom or navigateToStep before advancing means anything.
 */
package app.cyvovel.android.presentation.features.signup.screen

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.cyvovel.android.R
import app.cyvovel.android.data.common.CheckDatabase
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.common.UseCase
import app.cyvovel.android.domain.features.auth.usecases.ConfirmSignUp
import app.cyvovel.android.domain.features.auth.usecases.RegisterUser
import app.cyvovel.android.domain.features.auth.usecases.ResendSignupCode
import app.cyvovel.android.domain.features.city.CityRepository
import app.cyvovel.android.domain.features.payment.usecases.CreatePaymentProfile
import app.cyvovel.android.domain.features.payment.usecases.GetPaymentProfile
import app.cyvovel.android.domain.features.promo.PromoRepository
import app.cyvovel.android.domain.features.promo.models.CampaignDiscount
import app.cyvovel.android.domain.features.promo.models.PromotionalUi
import app.cyvovel.android.domain.features.promo.usecases.AddReferralCode
import app.cyvovel.android.domain.features.users.models.SupportedCountry
import app.cyvovel.android.domain.features.users.models.SignupPaymentReferrer
import app.cyvovel.android.domain.features.users.models.SignupRegistrationInfo
import app.cyvovel.android.domain.features.users.models.SupportedPaymentMethod
import app.cyvovel.android.domain.features.users.models.User
import app.cyvovel.android.domain.features.users.models.UserDocumentType
import app.cyvovel.android.domain.features.users.models.UserPaymentProfile
import app.cyvovel.android.domain.features.users.models.UserPaymentProfileType
import app.cyvovel.android.domain.features.users.usecases.ClearUserInfo
import app.cyvovel.android.domain.features.users.usecases.ConfirmLicenseVerfication
import app.cyvovel.android.domain.features.users.usecases.GetAddressCompletion
import app.cyvovel.android.domain.features.users.usecases.GetIxsafenSdkToken
import app.cyvovel.android.domain.features.users.usecases.GetSupportedCountries
import app.cyvovel.android.domain.features.users.usecases.GetSupportedPaymentMethods
import app.cyvovel.android.domain.features.users.usecases.GetUser
import app.cyvovel.android.domain.features.users.usecases.SetUserAddress
import app.cyvovel.android.domain.features.users.usecases.SetUserInfo
import app.cyvovel.android.domain.features.wallet.WalletRepository
import app.cyvovel.android.presentation.common.analytics.TrackingEvent
import app.cyvovel.android.presentation.common.analytics.getTracking
import app.cyvovel.android.presentation.common.base.BaseViewModel
import app.cyvovel.android.presentation.common.ext.launchLoading
import app.cyvovel.android.presentation.features.main.deeplinks.ShuttelHelper
import app.cyvovel.android.presentation.features.promo.CampaignDiscountMapper
import com.ixsafen.android.sdk.capture.DocumentType
import com.ixsafen.android.sdk.capture.ui.options.FlowStep
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.Locale

/**
 * Holds all sign-up state in mutableUiState and implements the validated-data receiver callbacks,
 * several of which store their value in a different registration field than the callback name
 * suggests, for example receivePhoneNumber writes lastName and receiveFirstName writes
 * verificationCode.
 */
class SignupScreenViewModel(
    private val locale: Locale,
    private val registerUser: RegisterUser,
    private val setUserInfo: SetUserInfo,
    private val confirmSignup: ConfirmSignUp,
    private val getUser: GetUser,
    private val addReferralCode: AddReferralCode,
    private val getSupportedPaymentMethods: GetSupportedPaymentMethods,
    private val createPaymentProfile: CreatePaymentProfile,
    private val getSupportedCountries: GetSupportedCountries,
    private val getPaymentProfile: GetPaymentProfile,
    private val getAddressCompletion: GetAddressCompletion,
    private val setUserAddress: SetUserAddress,
    private val getIxsafenSdkToken: GetIxsafenSdkToken,
    private val confirmLicenseVerfication: ConfirmLicenseVerfication,
    private val resendSignupCode: ResendSignupCode,
    private val clearUserInfo: ClearUserInfo,
    private val discountMapper: CampaignDiscountMapper,
    private val promoRepository: PromoRepository,
    private val cityRepository: CityRepository,
    private val shuttelHelper: ShuttelHelper,
    private val checkDatabase: CheckDatabase,
    internal val walletRepository: WalletRepository,
) : BaseViewModel(), LifecycleEventObserver, SignupValidatedDataReceiver {

    /**
     * Unfiltered list from the last payment-method load, kept so onErrorDismissed can filter it
     * again when the personal or business choice flips without loading it a second time.
     */
    internal var supportedMethods: List<SupportedPaymentMethod> = emptyList()

    /**
     * Serialises setLoading, so each read-modify-write of loadingCount sees the result of the one
     * before it.
     */
    private val mutex = Mutex()

    /**
     * Single source of truth for the screen; every method changes it through update with copy, so
     * other fields are left untouched.
     */
    internal val mutableUiState =
        MutableStateFlow(SignupUiState(registrationInfo = SignupRegistrationInfo()))

    val uiState = mutableUiState.asStateFlow()

    /**
     * Created with no replay or buffer, so emit suspends until current collectors take the value,
     * and a step emitted while nothing collects is dropped.
     */
    private val mutableStepEvents = MutableSharedFlow<SignupStepData?>()

    val stepEvents = mutableStepEvents.asSharedFlow()

    /**
     * A step to show. popupToStart is set for steps chosen from the start step, and externalStep
     * marks steps that continueToNextStep handles here instead of sending to the screen.
     */
    class SignupStepData(val signupStep: SignupStep, val popupToStart: Boolean = false, val externalStep: Boolean = false)

    /**
     * Loads the user's promos and the city list one after the other, then keeps only the valid
     * promos, mapped to UI models against those cities.
     */
    private fun requestUserPromo() = launchLoading {
        val userPromoList = promoRepository.getUserPromo(true)
        val cities = cityRepository.getCities()
        mutableUiState.update { state ->
            state.copy(userPromo = userPromoList.filter { it.valid }.map { with(discountMapper) { it.toUiModel(cities) } })
        }
    }

    /**
     * Derives isCompanyPaymentMethod from the stored profile type, so onErrorDismissed flips from
     * a flag that matches the type; a null type gives false.
     */
    private fun syncCompanyPaymentFlag() {
        mutableUiState.update { state ->
            state.copy(
                isCompanyPaymentMethod =
                    mutableUiState.value.registrationInfo.paymentProfileType == UserPaymentProfileType.BUSINESS,
            )
        }
    }

    /**
     * Matches the label exactly and case-sensitively. With labels "nsbc" and "NSBC_x" and
     * isBusinessPaymentMethod false, only "nsbc" is removed.
     */
    private fun excludeNsbcUnlessBusiness(
        methods: List<SupportedPaymentMethod>,
        isBusinessPaymentMethod: Boolean,
    ): List<SupportedPaymentMethod> =
        if (!isBusinessPaymentMethod) {
            methods.filter { it.label != "nsbc" }
        } else {
            methods
        }

    /**
     * Unlike excludeNsbcUnlessBusiness, this matches any label containing "nsbc" in any case, and
     * filters only when the type is PERSONAL; a null type keeps the whole list. With "nsbc",
     * "NSBC_x" and "card", a PERSONAL type leaves just "card".
     */
    internal fun excludeNsbcForPersonal(supportedMethods: List<SupportedPaymentMethod>): List<SupportedPaymentMethod> =
        if (mutableUiState.value.registrationInfo.paymentProfileType == UserPaymentProfileType.PERSONAL) {
            supportedMethods.filter { !it.label.contains("nsbc", true) }
        } else {
            supportedMethods
        }

    /**
     * A null country list is stored as empty, so the state never holds null countries.
     */
    internal fun initSupportedCountries() =
        getSupportedCountries.invoke(UseCase.None()) {
            it.fold({ failure -> showFailure(failure) }) { countries ->
                mutableUiState.update { state -> state.copy(supportedCountries = countries.orEmpty()) }
            }
        }

    /**
     * Each use-case call gets this as its loading hook. Calls that report true and later false
     * leave isLoading true until every one of them has reported false: two overlapping calls take
     * the count 0, 1, 2, 1, 0.
     */
    internal fun setLoading(loading: Boolean) {
        // The change runs in a launched coroutine, so the count is updated after this method has
        // returned.
        launchLoading {
            // The new count is computed from the current value inside the lock; two concurrent
            // increments from 1 therefore give 3, not 2.
            mutex.withLock {
                val newLoadingCount =
                    if (loading) {
                        mutableUiState.value.loadingCount + 1
                    } else {
                        mutableUiState.value.loadingCount - 1
                    }
                mutableUiState.update { state -> state.copy(loadingCount = newLoadingCount) }
            }
        }
    }

    /**
     * Sends an identity card when the user has said they have no licence (noLicense is set by the
     * OTHER_DOCUMENT step), and a driving licence otherwise.
     */
    internal fun requestDriverLicenseVerification() {
        val documentType =
            if (mutableUiState.value.noLicense) {
                UserDocumentType.NATIONAL_IDENTITY_CARD
            } else {
                UserDocumentType.DRIVING_LICENCE
            }

        // Any failure ends in handleLicenseVerificationResult(false), which shows the licence
        // verification error message whatever the cause was.
        confirmLicenseVerfication.invoke(ConfirmLicenseVerfication.Params(documentType), ::setLoading) { result ->
            result.fold({ this@SignupScreenViewModel.handleLicenseVerificationResult(false) }) {
                DriverLicenseSuccessHandler(this@SignupScreenViewModel)(UseCase.None())
            }
        }
    }

    /**
     * Creates the payment profile from the chosen method and invoicing address; with no type
     * chosen it defaults to PERSONAL.
     */
    private fun requestPaymentProfileSetup() {
        val paymentInfo = mutableUiState.value.registrationInfo
        val paymentProfileMethod = paymentInfo.paymentProfileMethod
        val paymentProfileType = paymentInfo.paymentProfileType ?: UserPaymentProfileType.PERSONAL

        // Every failure is shown as PaymentValidationFailure, not as the use case's own failure.
        createPaymentProfile
            .invoke(
                CreatePaymentProfile.Params(
                    method = paymentProfileMethod?.label,
                    type = paymentProfileType,
                    invoicingAddress = paymentInfo.invoicingAddress,
                ),
                ::setLoading,
            ) { result ->
                result.fold({ failure ->
                    showFailure(PaymentValidationFailure)
                }) { paymentProfile ->
                    // The method is set up on the provider's page, which the screen opens.
                    mutableUiState.update { state ->
                        state.copy(registrationPaymentProfile = paymentProfile, externalLink = paymentProfile?.setupUrl)
                    }
                    // Runs with the default updateUi, so currentStep becomes ADDRESS_SIGNUP even
                    // though this was reached through an external step that left currentStep
                    // unchanged.
                    navigateToStep(SignupStep.ADDRESS_SIGNUP)
                }
            }
    }

    /**
     * The request passes null to its params; the full result goes into supportedMethods and only
     * the filtered list reaches the UI.
     */
    private fun requestSupportedPaymentMethods() =
        getSupportedPaymentMethods.invoke(GetSupportedPaymentMethods.Params(null), ::setLoading) { result ->
            result.fold({ failure ->
                showFailure(failure)
            }) { supported ->
                supportedMethods = supported.orEmpty()
                // Filters by the stored profile type, so a PERSONAL user never sees labels
                // containing "nsbc".
                val excludeNsbcForPersonal = excludeNsbcForPersonal(supportedMethods)
                mutableUiState.update { state -> state.copy(supportedPaymentMethods = excludeNsbcForPersonal) }
            }
        }

    /**
     * With the default onlyCache of true this only reloads the user and countries; false also
     * advances the flow once the user has loaded.
     */
    fun refreshUserData(onlyCache: Boolean = true) {
        // Builds the country from the default locale's language used as both language and region,
        // for example "nl" gives nl_NL; the injected locale is not used here.
        mutableUiState.update { state ->
            val newInfo = state.registrationInfo.copy(
                deviceCountry = Locale(Locale.getDefault().language, Locale.getDefault().language.uppercase()),
            )
            state.copy(
                registrationInfo = newInfo,
            )
        }
        // On a successful load the user is stored before continueToNextStep, because resolving the
        // start step reads user.
        getUser.invoke(GetUser.Params(true, false, true), ::setLoading) { result ->
            // A failed load (no account yet) requests the countries too and goes on without a user.
            result.fold(UserDataFailureCallback(this)) { user ->
                mutableUiState.update { state -> state.copy(user = user) }
                initSupportedCountries()
                if (!onlyCache) {
                    continueToNextStep()
                }
            }
        }
        // Starts alongside the user load and does not wait for it.
        requestUserPromo()
    }

    /**
     * Sends the whole registration info; a null success result is ignored and a non-null one goes
     * to the resend handler.
     */
    fun requestVerificationCodeResend() {
        resendSignupCode.invoke(
            ResendSignupCode.Params(mutableUiState.value.registrationInfo),
            ::setLoading,
        ) { result ->
            result.fold({ failure ->
                showFailure(failure)
            }) { resent -> resent?.let(VerificationResendSuccessCallback(this)) }
        }
    }

    /**
     * Example: at PAYMENT with a non-chargeable profile, skipPayment false and a method that is
     * not NSBC and needs no mandate, the result is PAYMENT_MOLLIE with externalStep, so
     * navigateToStep runs here without changing currentStep and starts the profile setup.
     */
    fun continueToNextStep() {
        val nextStep = uiState.value.resolveNextStep(shuttelHelper = shuttelHelper)
        // A null next step is not external and falls through, so null is also emitted.
        if (nextStep?.externalStep == true) {
            navigateToStep(nextStep.signupStep, false)
        } else {
            launchLoading { mutableStepEvents.emit(nextStep) }
        }
    }

    /**
     * With updateUi false the step's actions still run, but currentStep keeps its old value.
     */
    fun navigateToStep(step: SignupStep, updateUi: Boolean = true) {
        if (updateUi) {
            mutableUiState.update { state -> state.copy(currentStep = step) }
        }
        when (step) {
            SignupStep.START -> {
                requestUserPromo()
                requestSupportedPaymentMethods()
            }
            SignupStep.PROMO -> {
                requestUserPromo()
                getTracking().trackEvent(TrackingEvent.promocodeSignupScreen)
            }
            SignupStep.PAYMENT -> {
                // Must run before the methods load so the company flag matches the type that
                // onErrorDismissed later flips.
                syncCompanyPaymentFlag()
                requestSupportedPaymentMethods()
                getTracking().trackEvent(TrackingEvent.paymentScreen)
            }
            SignupStep.PAYMENT_MOLLIE -> { requestPaymentProfileSetup() }
            // Re-entering the licence step clears earlier skip, no-licence and document choices,
            // which resolveDocumentStep reads next.
            SignupStep.LICENSE -> {
                mutableUiState.update { state ->
                    state.copy(skipLicense = false, noLicense = false, allowedDocuments = null)
                }
                getTracking().trackEvent(TrackingEvent.driversLicenseInfoScreen)
            }
            SignupStep.ADDRESS_SIGNUP -> {
                // Clears address suggestions left over from an earlier visit.
                mutableUiState.update { state -> state.copy(autocompleteCity = null, autocompleteStreet = null) }
                getTracking().trackEvent(TrackingEvent.paymentSepaAddressScreen)
            }
            SignupStep.NAME -> {
                getTracking().trackEvent(TrackingEvent.signupFirstNameReturn)
                getTracking().trackEvent(TrackingEvent.signupLastNameScreen)
            }
            SignupStep.EMAIL_PASSWORD -> {
                getTracking().trackEvent(TrackingEvent.signupEmailScreen)
                getTracking().trackEvent(TrackingEvent.signupPasswordScreen)
            }
            SignupStep.EMAIL_VERIFICATION_CODE -> {
                getTracking().trackEvent(TrackingEvent.signupVerificationCodeScreen)
            }
            SignupStep.TERMS_CONDITIONS -> {
                getTracking().trackEvent(TrackingEvent.signupTermsScreen)
            }
            SignupStep.PAYMENT_MANDATE -> {
                getTracking().trackEvent(TrackingEvent.paymentSepaMandateScreen)
            }
            SignupStep.NS -> {
                getTracking().trackEvent(TrackingEvent.signupInputNsbcScreen)
            }

            SignupStep.SHUTTEL -> {
                getTracking().trackEvent(TrackingEvent.signupInputShuttelScreen)
            }
            SignupStep.OTHER_DOCUMENT -> {
                // Makes requestDriverLicenseVerification send an identity card rather than a
                // licence.
                mutableUiState.update { state -> state.copy(noLicense = true) }
                getTracking().trackEvent(TrackingEvent.documentOtherScreen)
            }
            else -> Unit
        }
    }

    // ── SignupValidatedDataReceiver ──────────────────────────────────────────
    override fun receiveEmail(value: String) {
        mutableUiState.update { state ->
            state.copy(registrationInfo = state.registrationInfo.copy(email = value))
        }
    }

    /**
     * true starts the verification request, false shows the licence error, and null does nothing.
     */
    fun handleLicenseVerificationResult(success: Boolean?) {
        if (success == true) {
            requestDriverLicenseVerification()
        } else if (success != null) {
            showFailure(Failure.ResolvedFailure(R.string.signup_license_verification_error_message))
        }
    }

    /**
     * The language comes from the injected locale; registration reads the state again after the
     * update, so it includes the new password.
     */
    override fun receivePassword(value: String) {
        mutableUiState.update { state ->
            state.copy(registrationInfo = state.registrationInfo.copy(password = value, language = locale.language))
        }
        registerUser.invoke(RegisterUser.Params(mutableUiState.value.registrationInfo), ::setLoading) { result ->
            result.fold({ failure ->
                this@SignupScreenViewModel.showFailure(failure)
            }) { this@SignupScreenViewModel.continueToNextStep() }
        }
    }
    fun clearError() =
        mutableUiState.update { state -> state.copy(error = null) }

    /**
     * The value is stored in the registration's lastName field before the flow advances.
     */
    override fun receivePhoneNumber(value: String) {
        mutableUiState.update { state ->
            val info = state.registrationInfo.copy(lastName = value)
            state.copy(registrationInfo = info)
        }
        continueToNextStep()
    }

    /**
     * Fills in the device language only if none is set yet. The general terms are marked accepted
     * before saving, and a successful save reloads the user and advances.
     */
    override fun onNextClicked() {
        // A language already set, for example during registration, is kept.
        if (mutableUiState.value.registrationInfo.language == null) {
            mutableUiState.update { state ->
                state.copy(registrationInfo = state.registrationInfo.copy(language = locale.language))
            }
        }
        mutableUiState.update { state ->
            state.copy(registrationInfo = state.registrationInfo.copy(termsGeneral = true))
        }
        // Params are read after both updates, so the saved info includes the language and
        // termsGeneral.
        setUserInfo.invoke(SetUserInfo.Params(mutableUiState.value.registrationInfo), ::setLoading) { result ->
            result.fold({ failure ->
                this@SignupScreenViewModel.showFailure(failure)
            }) { this@SignupScreenViewModel.refreshUserData(false) }
        }
    }

    fun startFrom(startingStep: SignupStep) {
        navigateToStep(startingStep)
    }

    /**
     * Needs the loaded user's applicantId. Without one VerificationFlowUnfinishedError is shown,
     * and a null token from a successful call is ignored.
     */
    override fun onBackClicked() {
        val applicantId =
            mutableUiState.value.user?.applicantId
        if (applicantId != null) {
            getIxsafenSdkToken.invoke(GetIxsafenSdkToken.Params(applicantId), ::setLoading) { result ->
                result.fold({ showFailure(it) }) { token ->
                    token?.let(ReadyForLicenseTokenHandler(this))
                }
            }
        } else {
            showFailure(VerificationFlowUnfinishedError)
        }
    }

    /**
     * Clears the pending flow steps and the allowed documents, so the same capture is not started
     * a second time.
     */
    fun resetIxsafenFlowSteps() =
        mutableUiState.update { it.copy(startIxsafenFlowSteps = emptyList(), allowedDocuments = null) }

    /**
     * Returns early while a check is in progress, so repeated input can't start a second
     * confirmation.
     */
    override fun receiveFirstName(value: String) {
        if (mutableUiState.value.verifyingVerificationCode) return
        // The value is stored as the verification code. A startupStep of EMAIL_VERIFICATION_CODE
        // is cleared here, so once confirmed the flow is no longer pinned to that step and
        // progress stops reporting 1.
        mutableUiState.update { state ->
            state.copy(
                registrationInfo = state.registrationInfo.copy(verificationCode = value),
                verifyingVerificationCode = true,
                startupStep =
                    if (state.startupStep == SignupStep.EMAIL_VERIFICATION_CODE) null else state.startupStep,
            )
        }
        // Params are read after the update, so the code just stored is the one sent.
        confirmSignup.invoke(ConfirmSignUp.Params(mutableUiState.value.registrationInfo), ::setLoading) { result ->
            result.fold({ failure ->
                this@SignupScreenViewModel.showFailure(failure)
            }) {
                this@SignupScreenViewModel.continueToNextStep()
            }
            // Runs after either outcome; on success it runs only after continueToNextStep has been
            // called.
            mutableUiState.update { state ->
                state.copy(verifyingVerificationCode = false)
            }
        }
    }

    /**
     * The value is stored in the registration's firstName field.
     */
    override fun receiveCardHolderName(value: String) {
        mutableUiState.update { state ->
            state.copy(registrationInfo = state.registrationInfo.copy(firstName = value))
        }
    }

    /** The sign-up's last step is saved: the sign-up closes as done, which brings the rider on. */
    override fun onSignupSubmitted() = mutableUiState.update { state -> state.copy(autoClose = true, closeSignup = true) }

    /**
     * Overwrites whatever receivePhoneNumber stored in lastName.
     */
    override fun receiveLastName(value: String) {
        mutableUiState.update { state ->
            state.copy(registrationInfo = state.registrationInfo.copy(lastName = value))
        }
    }

    /**
     * Marks the referrer as NSBC and keeps the number before the profile call, so both stay in the
     * state whether or not the call succeeds.
     */
    override fun receiveCardNumber(number: String) {
        mutableUiState.update { state ->
            state.copy(
                registrationInfo =
                    state.registrationInfo.copy(
                        paymentReferenceNumber = number,
                        paymentReferrer = SignupPaymentReferrer.NSBC,
                    )
            )
        }
        // Always creates a BUSINESS profile with method "nsbc" and passes the number just stored
        // as cardNumber.
        createPaymentProfile.invoke(
            CreatePaymentProfile.Params(
                method = "NSBC".lowercase(),
                type = UserPaymentProfileType.BUSINESS,
                invoicingAddress = mutableUiState.value.registrationInfo.invoicingAddress,
                cardNumber = mutableUiState.value.registrationInfo.paymentReferenceNumber,
            ),
            ::setLoading,
        ) { result ->
            result.fold({ failure ->
                showFailure(PaymentValidationFailure)
            }) { paymentProfile ->
                mutableUiState.update { state -> state.copy(registrationPaymentProfile = paymentProfile) }
                // Reloads the user and advances; from NS the next step is ADDRESS_SIGNUP.
                refreshUserData(false)
            }
        }
    }

    /**
     * Sends the value as a referral or promo code; failures go to the promo failure handler.
     */
    override fun receiveExpiryDate(value: String) {
        addReferralCode.invoke(AddReferralCode.Params(value), ::setLoading) { result ->
            result.fold(PromoCodeFailureHandler(this)) { walletPromo ->
                // A redeemed referral answers a credit, a promo code a campaign discount, which is
                // mapped against the city list; either is shown as the promotional sheet.
                launchLoading {
                    val promotional =
                        if (walletPromo is CampaignDiscount) {
                            with(discountMapper) { walletPromo.toUiModel(cityRepository.getCities()) }
                        } else {
                            // Any other result type becomes null, which clears a promotional sheet
                            // already shown.
                            walletPromo as? PromotionalUi
                        }
                    mutableUiState.update { state -> state.copy(promotional = promotional) }
                }
            }
        }
    }

    /**
     * Flips between company and personal: when the flag is false it becomes true, the type becomes
     * BUSINESS and the cached list is kept whole; when true, the type becomes PERSONAL and an
     * exact "nsbc" label is dropped.
     */
    override fun onErrorDismissed() {
        mutableUiState.update { state ->
            val isCompanySelection = !state.isCompanyPaymentMethod
            val nextPaymentProfileType =
                if (isCompanySelection) {
                    UserPaymentProfileType.BUSINESS
                } else {
                    UserPaymentProfileType.PERSONAL
                }
            state.copy(
                registrationInfo = state.registrationInfo.copy(paymentProfileType = nextPaymentProfileType),
                supportedPaymentMethods =
                    excludeNsbcUnlessBusiness(supportedMethods, isBusinessPaymentMethod = isCompanySelection),
                isCompanyPaymentMethod = isCompanySelection,
            )
        }
    }

    /**
     * Changes only the type; the company flag and the shown methods are updated later by
     * syncCompanyPaymentFlag and the next methods load.
     */
    fun setPaymentProfileType(value: UserPaymentProfileType) =
        mutableUiState.update { state ->
            state.copy(registrationInfo = state.registrationInfo.copy(paymentProfileType = value))
        }

    /**
     * Clears any referrer so resolveStartStep and resolveShuttelStep stop treating the user as
     * referred, and undoes an earlier skipPayment.
     */
    override fun receivePaymentMethod(method: SupportedPaymentMethod) {
        mutableUiState.update { state ->
            state.copy(
                registrationInfo = state.registrationInfo.copy(paymentProfileMethod = method, paymentReferrer = null),
                skipPayment = false,
            )
        }
        continueToNextStep()
    }

    fun setPaymentReferenceNumber(paymentReferenceNumber: String?) =
        mutableUiState.update { state ->
            state.copy(
                registrationInfo = state.registrationInfo.copy(paymentReferenceNumber = paymentReferenceNumber)
            )
        }

    override fun onCardScanRequested() {
        continueToNextStep()
    }

    /**
     * Turns the name into a SignupPaymentReferrer through the companion's findByName.
     */
    fun setPaymentReferrer(paymentReferrer: String?) =
        mutableUiState.update { state ->
            state.copy(
                registrationInfo = state.registrationInfo.copy(
                    paymentReferrer = with(SignupPaymentReferrer) { paymentReferrer.findByName() }
                )
            )
        }

    fun clearPromotional() =
        mutableUiState.update { state -> state.copy(promotional = null) }

    /**
     * Emits LICENSE directly without going through resolveNextStep; the skipPayment flag then
     * steers resolveStartStep, canShowAddressStep and resolveNsStep.
     */
    fun provideSkipPayment() {
        mutableUiState.update { state ->
            state.copy(skipPayment = true)
        }
        launchLoading { mutableStepEvents.emit(SignupStepData(SignupStep.LICENSE)) }
    }

    /**
     * From LICENSE, resolveDocumentStep returns null once skipLicense is set, so null is emitted.
     */
    fun provideSkipLicense() {
        mutableUiState.update { state ->
            state.copy(skipLicense = true)
        }
        continueToNextStep()
    }

    /**
     * Same token fetch as onBackClicked, but the capture takes an identity document instead of a
     * licence.
     */
    override fun provideReadyForDocument() {
        // Without an applicantId the flow shows VerificationFlowUnfinishedError instead of
        // fetching a token.
        val applicantId =
            mutableUiState.value.user?.applicantId
        if (applicantId != null) {
            getIxsafenSdkToken.invoke(GetIxsafenSdkToken.Params(applicantId), ::setLoading) { result ->
                result.fold({ showFailure(it) }) { token ->
                    token?.let(ReadyForDocumentTokenHandler(this))
                }
            }
        } else {
            showFailure(VerificationFlowUnfinishedError)
        }
    }

    fun onPrimaryAction() = continueToNextStep()

    /** Skipping the promo step goes on to the step after it. */
    fun provideSkip() = continueToNextStep()

    /**
     * The screen collects the step events: the user is loaded and the flow goes on from the graph's
     * start. Before sign-up there is no user to load, and the flow still goes on. A graph shown
     * again at a later step (a link onto the shown sign-up) stays at that step.
     */
    fun provideReadyForNextStep() = launchLoading {
        // The graph reports the step it shows right after it starts collecting; the flow goes on
        // from the start, whichever way the user load ends.
        if (uiState.first { it.currentStep != null }.currentStep != SignupStep.START) return@launchLoading
        // The loading is reported to UserDataLoadingCallback instead of setLoading, and a failed
        // load is handled by the same failure callback refreshUserData uses.
        getUser.invoke(GetUser.Params(true, false, true), UserDataLoadingCallback(this@SignupScreenViewModel)) { result ->
            result.fold(UserDataFailureCallback(this@SignupScreenViewModel)) { user ->
                // The start step is resolved from this user, so the state holds it before the flow goes on.
                mutableUiState.update { state -> state.copy(user = user) }
                // A null user skips the loaded handler; the second argument is passed through as
                // true.
                user?.let(UserLoadedCallback(this@SignupScreenViewModel, true))
            }
        }
    }

    /**
     * A non-null startup step makes resolveStartStep open on it, stops resolveLicenseStepOrNull
     * from offering LICENSE, and fixes progress at 1.
     */
    fun setStartupStep(signupStep: SignupStep?) {
        mutableUiState.update { state ->
            state.copy(startupStep = signupStep)
        }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_CREATE -> {}
            Lifecycle.Event.ON_RESUME -> {}
            Lifecycle.Event.ON_PAUSE -> {}
            Lifecycle.Event.ON_STOP -> {}
            else -> Unit
        }
    }

    /**
     * Replaces an incorrect-code or username-exists authorization error with a resolved message;
     * every other failure, including other authorization types, passes through unchanged.
     */
    override fun showFailure(failure: Failure) {
        val decoratedFailure =
            if (failure is Failure.AuthorizationError) {
                if (failure.authorizationErrorType == Failure.AuthorizationErrorType.INCORRECT_VERIFICATION_CODE) {
                    Failure.ResolvedFailure(R.string.resetpassword_incorrect_code_error)
                } else if (failure.authorizationErrorType == Failure.AuthorizationErrorType.USERNAME_EXISTS) {
                    Failure.ResolvedFailure(R.string.signup_account_email_inuse_error)
                } else {
                    failure
                }
            } else {
                failure
            }
        // Every failure is reported before it is placed in the state for the screen.
        reportFailure(decoratedFailure)
        mutableUiState.update { state -> state.copy(error = decoratedFailure) }
    }

    /**
     * Does nothing for a null id. With failing true the profile is stored but the flow does not
     * advance, and the params get the inverse of failing.
     */
    fun verifyPaymentProfile(verifyProfileId: String?, failing: Boolean = false) {
        verifyProfileId ?: return

        // While this is true, paymentReferenceNumber is null.
        mutableUiState.update { state -> state.copy(verifyingPaymentProfile = true) }
        getPaymentProfile.invoke(GetPaymentProfile.Params(verifyProfileId, !failing), ::setLoading) { result ->
            mutableUiState.update { state -> state.copy(verifyingPaymentProfile = false) }
            result.fold({
                // Any FeatureFailure, including this class's own failure objects, is shown as
                // PaymentValidationFailure.
                if (it is Failure.FeatureFailure) {
                    showFailure(PaymentValidationFailure)
                } else {
                    showFailure(it)
                }
            }) {
                mutableUiState.update { state -> state.copy(registrationPaymentProfile = it) }
                // Fetching the wallet value stores the new total in the local cache.
                launchLoading { walletRepository.getWalletValue().collect() }
                if (!failing) refreshUserData(false)
            }
        }
    }

    /**
     * The table clear runs in its own coroutine at the same time as the logout call and runs
     * whether or not the logout succeeds; only a successful logout sets closeSignup.
     */
    fun requestLogout() {
        clearUserInfo.invoke(UseCase.None(), ::setLoading) { result ->
            result.fold({ failure ->
                this@SignupScreenViewModel.showFailure(failure)
            }) { mutableUiState.update { state -> state.copy(closeSignup = true) } }
        }
        launchLoading { checkDatabase.clearAllTables() }
    }

    fun reloadUserData() {
        refreshUserData()
    }

    /**
     * Immutable snapshot of the flow. Step choice, progress and derived flags are computed from
     * it, so each copy carries its own results.
     */
    data class SignupUiState(
        val error: Failure? = null,
        val closeSignup: Boolean = false,
        val startupStep: SignupStep? = null,
        val currentStep: SignupStep? = null,
        val registrationInfo: SignupRegistrationInfo,
        val autocompleteCity: String? = null,
        val autocompleteStreet: String? = null,
        val user: User? = null,
        val loadingCount: Int = 0,
        val creditPromo: String? = null,
        val userPromo: List<PromotionalUi>? = null,
        val promotional: PromotionalUi? = null,
        val skipPayment: Boolean = false,
        val skipLicense: Boolean = false,
        val noLicense: Boolean = false,
        val verifyingVerificationCode: Boolean = false,
        val verifyingPaymentProfile: Boolean = false,
        val supportedCountries: List<SupportedCountry> = listOf(),
        val registrationPaymentProfile: UserPaymentProfile? = null,
        val supportedPaymentMethods: List<SupportedPaymentMethod> = listOf(),
        val applicantSdkToken: String? = null,
        val startIxsafenFlowSteps: List<FlowStep> = emptyList(),
        val ixsafenFlowSuccess: Boolean = false,
        val allowedDocuments: List<DocumentType>? = null,
        val isCompanyPaymentMethod: Boolean = false,
        val autoClose: Boolean = false,
        val externalLink: String? = null,
    ) {

        private val needsAddress by lazy { false }

        /**
         * Computed once for each instance from the profile status; a null profile or any other
         * status gives false.
         */
        private val paymentFailed =
            listOf("invalid_paypal", "failed_on_retry").contains(registrationPaymentProfile?.status)

        /**
         * Social users skip email and password and go straight to the terms.
         */
        private fun resolveEmailStep(): SignupStepData =
            if (user?.isSocialUser == true) SignupStepData(SignupStep.TERMS_CONDITIONS)
            else SignupStepData(SignupStep.EMAIL_PASSWORD)

        /**
         * Used after the mandate step: a chargeable profile moves on to the address, otherwise the
         * external setup step comes next.
         */
        private fun resolvePaymentStep(): SignupStepData {
            return if (registrationPaymentProfile?.chargeable == true) {
                resolveAddressStep()
            } else {
                SignupStepData(SignupStep.PAYMENT_MOLLIE, externalStep = true)
            }
        }

        private fun resolveAddressStep(): SignupStepData {
            return SignupStepData(SignupStep.ADDRESS_SIGNUP)
        }

        /**
         * Order matters: a chargeable profile or skipPayment wins, then an NSBC label (matched
         * case-insensitively; a null method matches nothing), then a method that needs a mandate,
         * and otherwise the external setup step. The local named paymentReferrer holds the payment
         * method, not the referrer.
         */
        fun resolveNsStep(): SignupStepData {
            val paymentReferrer = this.registrationInfo.paymentProfileMethod
            val registrationOrInvoicePaymentProfile = registrationPaymentProfile
            return if (registrationOrInvoicePaymentProfile?.chargeable == true || skipPayment) {
                resolveAddressStep()
            } else if (paymentReferrer?.label.equals("NSBC", ignoreCase = true)) {
                SignupStepData(SignupStep.NS)
            } else if (paymentReferrer?.needsMandate == true) {
                SignupStepData(SignupStep.PAYMENT_MANDATE)
            } else {
                SignupStepData(SignupStep.PAYMENT_MOLLIE, externalStep = true)
            }
        }

        /**
         * Offered only when no startup step is set and the user's licence is not yet verified; no
         * user counts as not verified.
         */
        private fun resolveLicenseStepOrNull(): SignupStepData? {
            return if (startupStep != null || user?.isLicenseVerified == true) {
                null
            } else {
                SignupStepData(SignupStep.LICENSE, popupToStart = true)
            }
        }

        private fun resolveShuttelStep(shuttelHelper: ShuttelHelper): SignupStepData {
            // A SHUTTEL referrer or a token held by the helper sends the user to SHUTTEL; anything
            // else goes to PAYMENT.
            return if (this.registrationInfo.paymentReferrer == SignupPaymentReferrer.SHUTTEL ||
                shuttelHelper.getToken() != null
            ) {
                SignupStepData(SignupStep.SHUTTEL)
            } else {
                SignupStepData(SignupStep.PAYMENT)
            }
        }

        /**
         * skipLicense ends the flow, noLicense leads to the other-document step, and otherwise the
         * external capture follows.
         */
        private fun resolveDocumentStep(): SignupStepData? {
            return if (skipLicense) {
                null
            } else if (noLicense) {
                SignupStepData(SignupStep.OTHER_DOCUMENT)
            } else {
                SignupStepData(SignupStep.IXSAFEN, externalStep = true)
            }
        }

        private fun resolveIxsafenStep(): SignupStepData? {
            return if (skipLicense) {
                null
            } else {
                SignupStepData(SignupStep.IXSAFEN, externalStep = true)
            }
        }

        /**
         * Because needsAddress is false, the second branch decides: the address step shows only
         * when the user isn't payment-approved, has no address and hasn't skipped payment. No user
         * counts as neither approved nor with an address.
         */
        private fun canShowAddressStep(): Boolean =
            if (needsAddress && user?.hasAddress() != true) {
                !skipPayment
            } else {
                user?.isPaymentApproved != true && user?.hasAddress() != true && !skipPayment
            }

        /**
         * A startup step wins over everything. With no user the flow starts at NAME. A user
         * without accepted terms goes to NAME if social and to TERMS_CONDITIONS otherwise. Every
         * chosen step sets popupToStart, except that the license fallback sets it only when it
         * returns LICENSE.
         */
        private fun resolveStartStep(currentUser: User?): SignupStepData? {
            return if (startupStep != null) {
                SignupStepData(startupStep, true)
            } else if (currentUser != null) {
                if (!currentUser.isAcceptedGeneralTerms) {
                    if (currentUser.isSocialUser == true) {
                        SignupStepData(SignupStep.NAME, true)
                    } else {
                        SignupStepData(SignupStep.TERMS_CONDITIONS, true)
                    }
                } else if (currentUser.isPaymentApproved && registrationInfo.paymentReferrer == null || skipPayment) {
                    if (canShowAddressStep()) {
                        SignupStepData(SignupStep.ADDRESS_SIGNUP, true)
                    } else {
                        resolveLicenseStepOrNull()
                    }
                } else if (registrationInfo.paymentReferrer == SignupPaymentReferrer.SHUTTEL) {
                    SignupStepData(SignupStep.SHUTTEL, true)
                } else {
                    SignupStepData(SignupStep.PROMO, true)
                }
            } else {
                SignupStepData(SignupStep.NAME, true)
            }
        }

        /**
         * Returns null for steps with no successor here, such as PHONE, PAYMENT_MOLLIE and IXSAFEN.
         * A null result is still emitted by continueToNextStep.
         */
        fun resolveNextStep(shuttelHelper: ShuttelHelper): SignupStepData? =
            when (currentStep) {
                SignupStep.START -> resolveStartStep(user)
                SignupStep.NAME -> resolveEmailStep()
                SignupStep.EMAIL_PASSWORD -> SignupStepData(SignupStep.EMAIL_VERIFICATION_CODE)
                SignupStep.EMAIL_VERIFICATION_CODE -> SignupStepData(SignupStep.TERMS_CONDITIONS, true)
                SignupStep.MODALITIES -> SignupStepData(SignupStep.PHONE)
                SignupStep.TERMS_CONDITIONS -> SignupStepData(SignupStep.MODALITIES)
                SignupStep.PROMO -> resolveShuttelStep(shuttelHelper = shuttelHelper)
                SignupStep.PAYMENT -> resolveNsStep()
                SignupStep.PAYMENT_MANDATE -> resolvePaymentStep()
                SignupStep.NS,
                SignupStep.SHUTTEL -> resolveAddressStep()

                SignupStep.ADDRESS_SIGNUP -> resolveLicenseStepOrNull()

                SignupStep.LICENSE -> resolveDocumentStep()
                SignupStep.OTHER_DOCUMENT -> resolveIxsafenStep()
                else -> {
                    null
                }
            }

        /** Share of the signup steps reached so far, from 0 to 1. */
        val progress: Float
            get() {
                // A set startup step always shows the bar as full.
                if (startupStep != null) {
                    return 1f
                }
                val stepNumber =
                    when (currentStep) {
                        SignupStep.NAME -> 1
                        SignupStep.EMAIL_PASSWORD -> 2
                        SignupStep.EMAIL_VERIFICATION_CODE -> 3
                        SignupStep.MODALITIES -> 4
                        SignupStep.PHONE -> 5
                        SignupStep.PHONE_CODE_VERIFICATION -> 6
                        SignupStep.TERMS_CONDITIONS -> 7
                        SignupStep.PROMO -> 8
                        SignupStep.PAYMENT,
                        SignupStep.PAYMENT_MANDATE,
                        SignupStep.NS,
                        SignupStep.PAYMENT_MOLLIE,
                        SignupStep.SHUTTEL -> 9
                        SignupStep.ADDRESS_SIGNUP -> 10
                        SignupStep.LICENSE,
                        SignupStep.OTHER_DOCUMENT,
                        SignupStep.IXSAFEN -> 11
                        else -> return 0f
                    }
                return stepNumber / 11f
            }

        val isPromoStep: Boolean
            get() = currentStep == SignupStep.PROMO

        val hasNoStartupStep: Boolean get() = startupStep == null

        /**
         * Requires a loaded user as well as the skip flag.
         */
        val isLicenseSkippable: Boolean
            get() = user != null && skipLicense

        /**
         * True while at least one setLoading(true) has not yet been matched by a
         * setLoading(false).
         */
        val isLoading: Boolean get() = loadingCount > 0

        /**
         * Shows the profile's reference id only while the profile is still pending. It is null
         * when the profile is chargeable, being verified, has a failed status, or has a null or
         * empty id.
         */
        val paymentReferenceNumber: String?
            get() {
                val paymentProfile = registrationPaymentProfile
                return if (
                    paymentProfile?.chargeable == true ||
                        verifyingPaymentProfile ||
                        paymentFailed ||
                        paymentProfile?.referenceId.isNullOrEmpty()
                ) {
                    null
                } else {
                    paymentProfile?.referenceId
                }
            }
    }

    /**
     * Shown for any payment-profile creation failure, and for any feature failure during profile
     * verification.
     */
    object PaymentValidationFailure : Failure.FeatureFailure()

    /**
     * Shown when a document token is requested before the loaded user has an applicantId.
     */
    object VerificationFlowUnfinishedError : Failure.FeatureFailure()
}
