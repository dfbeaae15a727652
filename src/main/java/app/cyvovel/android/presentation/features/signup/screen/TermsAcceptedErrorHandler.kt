/*
 * Shows any failure from accepting the terms through the view model, unchanged.
 */
package app.cyvovel.android.presentation.features.signup.screen

import app.cyvovel.android.domain.common.Failure

internal class TermsAcceptedErrorHandler(
  private val viewModel: SignupScreenViewModel
) : (Failure) -> Unit {
  override fun invoke(failure: Failure) = viewModel.showFailure(failure)
}
