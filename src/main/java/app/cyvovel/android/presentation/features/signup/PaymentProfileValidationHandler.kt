/*
 * Callback that posts a payment profile to the signup model, optionally only when it is validated.
 */
package app.cyvovel.android.presentation.features.signup

import app.cyvovel.android.domain.features.users.models.UserPaymentProfile

class PaymentProfileValidationHandler(
    private val requireVerified: Boolean,
    private val model: SignupViewModel,
) : (UserPaymentProfile) -> Any {
    /**
     * With requireVerified set, a null or false isValidated skips posting.
     */
    override fun invoke(paymentProfile: UserPaymentProfile): Any =
        if (requireVerified && paymentProfile.isValidated != true) Any()
        else model.paymentProfileEvent.postValue(paymentProfile)
}
