/*
 * On a user data Failure no error is shown: the callback initialises the supported countries and
 * moves the signup on to its next step.
 */
package app.cyvovel.android.presentation.features.signup.screen

import app.cyvovel.android.domain.common.Failure

class UserDataFailureCallback(
    private val viewModel: SignupScreenViewModel,
) : (Failure) -> Unit {
    override fun invoke(failure: Failure) {
        onUserDataFailure(failure)
    }

    private fun onUserDataFailure(failure: Failure) {
        viewModel.initSupportedCountries()
        viewModel.continueToNextStep()
    }
}
