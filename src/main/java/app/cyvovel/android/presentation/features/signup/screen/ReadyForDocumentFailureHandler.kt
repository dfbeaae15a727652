/*
 * Shows any failure from the ready-for-document step through the view model's showFailure, passing
 * it on unchanged.
 */
package app.cyvovel.android.presentation.features.signup.screen

import app.cyvovel.android.domain.common.Failure

@Suppress("FunctionName")
private class ReadyForDocumentFailureHandler(
  val model: SignupScreenViewModel
) : (Failure) -> Unit {
  override fun invoke(failure: Failure) = showFailure(failure)

  private fun showFailure(failure: Failure) {
    model.showFailure(failure)
  }
}
