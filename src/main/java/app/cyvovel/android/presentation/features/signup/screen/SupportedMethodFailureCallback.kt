/*
 * Shows a Failure from loading supported payment methods through the view model's showFailure and
 * leaves the stored method lists untouched.
 */
package app.cyvovel.android.presentation.features.signup.screen

import app.cyvovel.android.domain.common.Failure

class SupportedMethodFailureCallback(private val viewModel: SignupScreenViewModel) : (Failure) -> Unit {
    override fun invoke(failure: Failure) {
        onSupportedMethodFailure(failure)
    }

    private fun onSupportedMethodFailure(failure: Failure) {
        viewModel.showFailure(failure)
    }
}
