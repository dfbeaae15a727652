/*
 * Holds everything gathered for one signup as a single immutable value: name, credentials, phone
 * verification, locale countries, payment profile and invoicing address.
 */
package app.cyvovel.android.domain.features.users.models

import app.cyvovel.android.domain.features.location.models.Location
import java.util.Locale

/**
 * Every property is nullable and defaults to null, so an empty instance is valid and fields can be
 * filled one at a time through copy().
 */
data class SignupRegistrationInfo(
    val id: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val email: String? = null,
    val password: String? = null,
    val language: String? = null,
    val termsGeneral: Boolean? = null,
    val signupLocation: Location? = null,
    val phonenumber: String? = null,
    val verificationCode: String? = null,
    val paymentReferenceNumber: String? = null,
    val paymentReferrer: SignupPaymentReferrer? = null,
    val isSocialUser: Boolean? = null,
    val deviceCountry: Locale? = null,
    val phoneNumberCountry: Locale? = null,
    val addressCountry: Locale? = null,
    val paymentProfileType: UserPaymentProfileType? = null,
    val paymentProfileMethod: SupportedPaymentMethod? = null,
    val invoicingAddress: UserAddress? = null
)
