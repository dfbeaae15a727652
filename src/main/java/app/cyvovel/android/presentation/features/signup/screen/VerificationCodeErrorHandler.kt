/*
 * Hands each verification code failure to the view model's showFailure unchanged.
 */
package app.cyvovel.android.presentation.features.signup.screen

import app.cyvovel.android.domain.common.Failure

internal class VerificationCodeErrorHandler(private val viewModel: SignupScreenViewModel) :
  (Failure) -> Unit {
  override fun invoke(failure: Failure) = viewModel.showFailure(failure)
}
