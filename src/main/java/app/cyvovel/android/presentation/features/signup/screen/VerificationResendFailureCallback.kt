/*
 * Surfaces a failed verification code resend through the view model's showFailure, so the user
 * sees the error message.
 */
package app.cyvovel.android.presentation.features.signup.screen

import app.cyvovel.android.domain.common.Failure

class VerificationResendFailureCallback(private val viewModel: SignupScreenViewModel)
    : (Failure) -> Unit {
    override fun invoke(failure: Failure) {
        showFailure(failure)
    }

    private fun showFailure(failure: Failure) {
        viewModel.showFailure(failure)
    }
}
