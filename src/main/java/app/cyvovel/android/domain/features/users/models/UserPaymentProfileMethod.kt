/*
 * Names the payment method kinds; UserPaymentProfile formats its labels differently only for
 * PAYPAL.
 */
package app.cyvovel.android.domain.features.users.models

enum class UserPaymentProfileMethod {
    PAYPAL,
    CREDITCARD,
    SEPA_DEBIT,
    NSBC,
    SHUTTEL
}
