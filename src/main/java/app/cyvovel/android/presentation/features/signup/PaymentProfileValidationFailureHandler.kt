/*
 * Callback that hands a payment-profile validation Failure unchanged to the signup model's failure
 * handling.
 */
package app.cyvovel.android.presentation.features.signup

import app.cyvovel.android.domain.common.Failure

class PaymentProfileValidationFailureHandler(
    private val model: SignupViewModel,
) : (Failure) -> Unit {
    fun handleValidationFailure(failure: Failure) {
        model.handleFailure(failure)
    }

    override fun invoke(failure: Failure) {
        handleValidationFailure(failure)
    }
}
