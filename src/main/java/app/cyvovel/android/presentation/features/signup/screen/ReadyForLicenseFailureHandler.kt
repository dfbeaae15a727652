/*
 * Passes a failure from preparing the license flow straight to showFailure, unchanged.
 */
package app.cyvovel.android.presentation.features.signup.screen

import app.cyvovel.android.domain.common.Failure

internal class ReadyForLicenseFailureHandler(
  private val viewModel: SignupScreenViewModel
) : (Failure) -> Unit {
  override fun invoke(failure: Failure) {
    viewModel.showFailure(failure)
  }
}
