/*
 * Hands the Failure from a failed logout to the view model's showFailure, so the screen reports it
 * the same way as other errors.
 */
package app.cyvovel.android.presentation.features.signup.screen

import app.cyvovel.android.domain.common.Failure

class LogoutFailureCallback(private val viewModel: SignupScreenViewModel) : (Failure) -> Unit {
    override fun invoke(failure: Failure) {
        onLogoutFailure(failure)
    }

    private fun onLogoutFailure(failure: Failure) {
        viewModel.showFailure(failure)
    }
}
