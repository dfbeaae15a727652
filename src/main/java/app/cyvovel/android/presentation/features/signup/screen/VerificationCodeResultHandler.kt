/*
 * Advances signup when the verification code check succeeds. A false result shows a fixed
 * invalid-code message and stays on the step.
 */
package app.cyvovel.android.presentation.features.signup.screen

import app.cyvovel.android.R
import app.cyvovel.android.domain.common.Failure

internal class VerificationCodeResultHandler(
  private val viewModel: SignupScreenViewModel
) : (Boolean) -> Unit {
  override fun invoke(success: Boolean) {
    when (success) {
      true -> viewModel.continueToNextStep()
      false -> viewModel.showFailure(Failure.ResolvedFailure(R.string.verification_code_invalid))
    }
  }
}
