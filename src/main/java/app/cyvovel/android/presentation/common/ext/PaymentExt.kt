/*
 * Maps a payment method and an optional brand to a drawable. Credit cards of any brand, SEPA debit
 * and a null method all get the generic card icon.
 */
package app.cyvovel.android.presentation.common.ext

import app.cyvovel.android.R
import app.cyvovel.android.domain.features.users.models.UserPaymentProfileMethod

fun UserPaymentProfileMethod?.getPaymentMethodIcon(brand: String?) = when (this) {
    UserPaymentProfileMethod.PAYPAL -> R.drawable.ic_payment_method_paypal
    UserPaymentProfileMethod.CREDITCARD ->
        when (brand?.lowercase()) {
            "mastercard" -> R.drawable.ic_payment_method_card
            "visa" -> R.drawable.ic_payment_method_card
            else -> R.drawable.ic_payment_method_card
        }
    UserPaymentProfileMethod.SEPA_DEBIT -> R.drawable.ic_payment_method_card
    UserPaymentProfileMethod.NSBC -> R.drawable.ic_payment_method_nsbc
    // Unlike the credit-card branch, this brand is not lowercased, so only exactly "reisbalans"
    // picks the card icon.
    UserPaymentProfileMethod.SHUTTEL -> when (brand) {
        "reisbalans" -> R.drawable.ic_payment_method_card
        else -> R.drawable.ic_payment_method_shuttel
    }
    null -> R.drawable.ic_payment_method_card
}
