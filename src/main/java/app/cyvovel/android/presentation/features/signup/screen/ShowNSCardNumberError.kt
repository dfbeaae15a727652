/*
 * Passes a card number step failure unchanged to the view model's showFailure, with no filtering
 * or mapping.
 */
package app.cyvovel.android.presentation.features.signup.screen

import app.cyvovel.android.domain.common.Failure

@Suppress("FunctionName")
private class ShowNSCardNumberError(
  val model: SignupScreenViewModel
) : (Failure) -> Unit {
  override fun invoke(failure: Failure) = showError(failure)

  private fun showError(failure: Failure) {
    model.showFailure(failure)
  }
}
