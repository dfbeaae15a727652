/*
 * Routes a Failure from payment profile setup to the view model's showFailure, the same path that
 * logout and payment method errors take.
 */
package app.cyvovel.android.presentation.features.signup.screen

import app.cyvovel.android.domain.common.Failure

class PaymentProfileSetupFailureCallback(
    private val viewModel: SignupScreenViewModel
) : (Failure) -> Unit {
    override fun invoke(failure: Failure) {
        onPaymentProfileSetupFailure(failure)
    }

    private fun onPaymentProfileSetupFailure(failure: Failure) {
        viewModel.showFailure(failure)
    }
}
