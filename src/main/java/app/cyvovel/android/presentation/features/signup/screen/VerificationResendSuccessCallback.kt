/*
 * Confirms a successful verification code resend by sending the resend success string through
 * showFailure, wrapped in a ResolvedFailure that carries a string resource.
 */
package app.cyvovel.android.presentation.features.signup.screen

import app.cyvovel.android.R
import app.cyvovel.android.domain.common.Failure

class VerificationResendSuccessCallback(private val viewModel: SignupScreenViewModel)
    : (Boolean) -> Unit {
    override fun invoke(isResend: Boolean) {
        onResendSuccess(isResend)
    }

    private fun onResendSuccess(isResend: Boolean) {
        viewModel.showFailure(Failure.ResolvedFailure(R.string.signup_verification_code_resend_success))
    }
}
