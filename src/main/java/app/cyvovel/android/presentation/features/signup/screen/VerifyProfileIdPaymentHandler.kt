/*
 * Decides whether a verified payment profile lets signup continue. It checks in order for a
 * rejected status, then for missing chargeability when that is required. Otherwise it stores the
 * profile and advances.
 */
package app.cyvovel.android.presentation.features.signup.screen

import app.cyvovel.android.domain.features.users.models.UserPaymentProfile
import kotlinx.coroutines.flow.update

internal class VerifyProfileIdPaymentHandler(
  private val viewModel: SignupScreenViewModel,
  private val chargeableRequired: Boolean
) : (UserPaymentProfile) -> Unit {
  override fun invoke(paymentProfile: UserPaymentProfile) {
    when {
      paymentProfile.status in listOf(
        "invalid_paypal",
        "failed_on_retry"
      ) -> {
        // These statuses also clear any stored profile before the failure shows.
        viewModel.mutableUiState.update { it.copy(registrationPaymentProfile = null) }
        viewModel.showFailure(SignupScreenViewModel.PaymentValidationFailure)
      }
      // A null or false chargeable fails only if chargeableRequired is true, and the stored
      // profile is kept.
      paymentProfile.chargeable != true && chargeableRequired -> {
        viewModel.showFailure(SignupScreenViewModel.PaymentValidationFailure)
      }
      else -> {
        viewModel.mutableUiState.update { it.copy(registrationPaymentProfile = paymentProfile) }
        viewModel.continueToNextStep()
      }
    }
  }
}
