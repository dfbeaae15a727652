/*
 * Sends promo code failures to the view model's failure display, with special handling for server
 * errors.
 */
package app.cyvovel.android.presentation.features.signup.screen

import app.cyvovel.android.R
import app.cyvovel.android.domain.common.Failure

@Suppress("FunctionName")
internal class PromoCodeFailureHandler(
  val model: SignupScreenViewModel
) : (Failure) -> Unit {
  override fun invoke(failure: Failure) = handleFailure(failure)

  private fun handleFailure(failure: Failure) {
    if (failure is Failure.ServerError) {
      // A 404 from the server is shown as the invalid referral message instead of the server error
      // itself.
      if (failure.statusCode == 404) {
        model.showFailure(
          Failure.ResolvedFailure(R.string.signup_referral_invalid_error)
        )
      } else {
        if (failure.reason.isNullOrEmpty()) {
          model.showFailure(failure)
        } else {
          // The flag is set only when the server sent a non-empty reason; a null or empty reason
          // leaves the failure as it came.
          failure.forceReason = true
          model.showFailure(failure)
        }
      }
    } else {
      model.showFailure(failure)
    }
  }
}
