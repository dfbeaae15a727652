/*
 * Passes a password step failure unchanged to the view model's showFailure, with no filtering or
 * mapping.
 */
package app.cyvovel.android.presentation.features.signup.screen

import app.cyvovel.android.domain.common.Failure

@Suppress("FunctionName")
private class ProvidePasswordError(
  val receiver: SignupScreenViewModel
) : (Failure) -> Unit {
  override fun invoke(failure: Failure) = showError(failure)

  private fun showError(failure: Failure) {
    receiver.showFailure(failure)
  }
}
