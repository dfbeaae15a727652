/*
 * Holds one stored payment method of a user, with every field nullable and null by default, and
 * derives two display strings whose layout depends on whether the method is PayPal.
 */
package app.cyvovel.android.domain.features.users.models

import java.util.Date

data class UserPaymentProfile(
    val brand: String? = null,
    val active: Boolean? = null,
    val chargeable: Boolean? = null,
    val status: String? = null,
    val expirationMonth: Int? = null,
    val expirationYear: Int? = null,
    val createdAt: Date? = null,
    val id: String? = null,
    val last4: String? = null,
    val email: String? = null,
    val referenceId: String? = null,
    var setupUrl: String? = null,
    val method: UserPaymentProfileMethod? = null,
    val type: UserPaymentProfileType? = null,
    val companyName: String? = null,
    val zipCode: String? = null,
    val houseNumber: String? = null,
    val addition: String? = null,
    val street: String? = null,
    val city: String? = null,
    val country: String? = null,
    val countryCode: String? = null
) {

    val displayLabel: String
        get() = if ( method == UserPaymentProfileMethod.PAYPAL ) {
            String.format( "%s - %s", brand ?: "", email ?: "" ).uppercase()
        } else {
            String.format( "%s •••• %s", ( brand ?: "" ).uppercase(), last4 ?: "" )
        }

    /**
     * A missing email or last4 yields "" or "•••• " rather than null.
     */
    val maskedAccount: String
        get() = if ( method == UserPaymentProfileMethod.PAYPAL ) {
            email ?: ""
        } else {
            String.format( "•••• %s", last4 ?: "" )
        }
}
