/*
 * Passes a profile ID verification failure to the view model's showFailure as it is.
 */
package app.cyvovel.android.presentation.features.signup.screen

import app.cyvovel.android.domain.common.Failure

internal class VerifyProfileIdFailureHandler(
  private val viewModel: SignupScreenViewModel
) : (Failure) -> Unit {
  override fun invoke(failure: Failure) {
    viewModel.showFailure(failure)
  }
}
