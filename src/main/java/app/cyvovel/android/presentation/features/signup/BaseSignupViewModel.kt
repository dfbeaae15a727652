/*
 * Declares the shared contract for a signup view model. It holds failure types and field keys for
 * reporting validation, observable outputs that a screen watches, and abstract input methods that
 * subclasses implement. Every method returns Unit, so input goes in through the submit, select and
 * request calls, and results come back only through the LiveData fields. No state or call order is
 * enforced here; any sequencing is left to subclasses.
 */
package app.cyvovel.android.presentation.features.signup

import androidx.lifecycle.MutableLiveData

import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.features.promo.models.Promotional
import app.cyvovel.android.domain.features.users.models.SupportedPaymentMethod
import app.cyvovel.android.domain.features.users.models.User
import app.cyvovel.android.domain.features.users.models.UserAddress
import app.cyvovel.android.domain.features.users.models.UserPaymentProfile
import app.cyvovel.android.domain.features.users.models.UserPaymentProfileType
import app.cyvovel.android.domain.features.users.models.UserRegistrationInfo
import app.cyvovel.android.presentation.common.base.BaseViewModel
import app.cyvovel.android.presentation.common.lifecycle.Event
import app.cyvovel.android.presentation.common.lifecycle.SingleLiveEvent

import java.util.Locale

/**
 * Base view model for account-creation workflow
 */
abstract class BaseSignupViewModel : BaseViewModel() {

    /**
     * An object singleton, so this failure carries no data and is compared by identity.
     */
    object PhoneVerificationFailure : Failure.FeatureFailure()

    object SetAddressFailure : Failure.FeatureFailure()

    /**
     * Groups per-field failures so that one result can flag several inputs at once.
     */
    class MultiFieldValidationFailure(
        val failures: List<FieldValidationFailure>
    ) : Failure.FeatureFailure()

    /**
     * Keys for FieldValidationFailure.forField; the order of the entries carries no meaning in the
     * code here.
     */
    enum class SignupField {
        FIRSTNAME,
        LASTNAME,
        EMAIL,
        PASSWORD,
        IBAN,
        ZIPCODE,
        HOUSENUMBER,
        ADDITION,
        STREET,
        CITY,
        COUNTRY,
        ACCOUNTHOLDER,
        REFERRAL_CODE,
        PHONENUMBER,
        VERIFICATION_CODE,
        COMPANY_NAME
    }

    /**
     * The flags are independent Booleans, so a field can be marked both empty and invalid.
     * isExternalInvalid defaults to false, so callers that check only locally can leave it out.
     */
    class FieldValidationFailure(
        val forField: SignupField,
        val isEmpty: Boolean,
        val isInvalid: Boolean,
        val isExternalInvalid: Boolean = false
    ) : Failure.FeatureFailure()

    enum class PaymentMethodType {
        IDEAL,
        CREDITCARD
    }

    /**
     * success is nullable, which gives three states: true, false and null.
     * onLicenseVerificationResult takes the same Boolean? shape.
     */
    class DriverLicenseVerificationStatus(
        val success: Boolean?
    )

    /**
     * progressEvent and loadingEvent wrap their values in Event inside plain MutableLiveData,
     * while most other outputs use SingleLiveEvent directly.
     */
    val progressEvent = MutableLiveData<Event<Boolean>>()
    val loadingEvent = MutableLiveData<Event<Boolean>>()
    val signedUpUser = SingleLiveEvent<User>()
    /**
     * registrationInfo is the only MutableLiveData output that isn't wrapped in Event, so
     * observers see its latest value as with any LiveData.
     */
    val registrationInfo = MutableLiveData<UserRegistrationInfo>()
    val userEvent = SingleLiveEvent<User>()
    val message = SingleLiveEvent<String>()
    val infoMessage = SingleLiveEvent<String>()
    val paymentMethodEvent = SingleLiveEvent<SupportedPaymentMethod>()
    val errorMessage = SingleLiveEvent<String>()
    val licenseStatusEvent = SingleLiveEvent<DriverLicenseVerificationStatus>()
    val promotionEvent = SingleLiveEvent<Promotional>()
    val finishedEvent = SingleLiveEvent<Boolean>()
    val successEvent = SingleLiveEvent<Boolean>()
    val addressEvent = SingleLiveEvent<UserAddress>()
    val dismissEvent = SingleLiveEvent<Boolean>()
    val userUpdateEvent = SingleLiveEvent<User>()
    val paymentProfileEvent = SingleLiveEvent<UserPaymentProfile>()
    /**
     * Emits a whole list of error strings as one value rather than one event per field.
     */
    val fieldErrors = SingleLiveEvent<MutableList<String>>()

    abstract fun requestPaymentProfileValidation(
        value: String,
        showError: Boolean = false
    )

    abstract fun registerPaymentProfile(
        paymentProfileType: UserPaymentProfileType,
        paymentProfileValue: String,
        paymentProfileIssuer: String,
        expirationDate: String,
        cardHolderName: String,
        cardCode: String,
        companyName: String,
        locale: Locale
    )

    abstract fun startSignup()

    abstract fun requestLicenseCheck(forUpdate: Boolean = false)

    abstract fun submitAddress(
        street: String,
        houseNumber: String
    )

    abstract fun provideTerms(
        termsAccepted: Boolean,
        promotionsAccepted: Boolean = false
    )

    abstract fun submitCompanyName(
        companyName: String
    )

    abstract fun submitRegistrationInfo(
        registration: UserRegistrationInfo
    )

    abstract fun submitReferralCode(
        referralCode: String
    )

    abstract fun setPhoneNumber(
        countryCode: String,
        prefix: String,
        phonenumber: String
    )

    abstract fun selectPaymentMethod(
        paymentMethod: SupportedPaymentMethod
    )

    abstract fun submitPassword(
        password: String
    )

    /**
     * Last and first names accept null, unlike the other submit methods, so implementations must
     * handle a missing value.
     */
    abstract fun submitLastName(
        lastName: String?
    )

    abstract fun submitZipCode(
        zipCode: String
    )

    abstract fun submitFirstName(
        firstName: String?
    )

    abstract fun submitVerificationCode(
        verificationCode: String
    )

    abstract fun finishSignup()

    abstract fun onLicenseVerificationResult(
        result: Boolean?
    )

    abstract fun onSkipPromotion()

    abstract fun onBackPressed()

    abstract fun retryAfterError()
}
