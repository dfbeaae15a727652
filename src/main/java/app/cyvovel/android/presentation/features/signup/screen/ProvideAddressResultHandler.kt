/*
 * Handles the result of saving an address: any failure is replaced by a fixed address-save-failed
 * message, while success moves signup to the next step.
 */
package app.cyvovel.android.presentation.features.signup.screen

import app.cyvovel.android.R
import app.cyvovel.android.domain.common.Either
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.features.users.models.UserAddress

@Suppress("FunctionName")
private class ProvideAddressResultHandler(
  val viewModel: SignupScreenViewModel
) : (Either<Failure, UserAddress>) -> Unit {
  override fun invoke(result: Either<Failure, UserAddress>) = handleResult(result)

  private fun handleResult(result: Either<Failure, UserAddress>) {
    result.fold(
      {
        viewModel.showFailure(
          Failure.ResolvedFailure(R.string.signup_address_save_failed)
        )
      },
      {
        viewModel.continueToNextStep()
      }
    )
  }
}
