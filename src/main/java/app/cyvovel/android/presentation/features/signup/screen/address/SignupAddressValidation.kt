/*
 * Holds, in one nested data class, a snapshot of the address form: nullable text fields, the
 * country as a Locale, whether validation was requested, the payment profile type and a list of
 * supported locales.
 */
package app.cyvovel.android.presentation.features.signup.screen.address

import app.cyvovel.android.domain.features.users.models.UserPaymentProfileType

import java.util.Locale

class SignupAddressValidation {
    data class SignupAddressValidationState(
        val companyName: String?,
        val zipcode: String?,
        val number: String?,
        val addition: String?,
        val street: String?,
        val city: String?,
        val country: Locale?,
        val validationRequested: Boolean,
        val addressType: UserPaymentProfileType?,
        val supportedCounties: List<Locale>,
    )
}
