/*
 * Callback run once a payment profile is saved: it stores the profile in the view model's UI
 * state, then advances signup to the next step.
 */
package app.cyvovel.android.presentation.features.signup.screen

import app.cyvovel.android.domain.features.users.models.UserPaymentProfile
import kotlinx.coroutines.flow.updateAndGet

@Suppress("FunctionName")
private class OnNSPaymentProfileSaved(
  val model: SignupScreenViewModel
) : (UserPaymentProfile) -> Unit {
  override fun invoke(paymentProfile: UserPaymentProfile) {
    onPaymentProfileSaved(paymentProfile)
  }

  private fun onPaymentProfileSaved(paymentProfile: UserPaymentProfile) {
    // Stored first, so the profile is already in the state when continueToNextStep runs.
    model.mutableUiState.updateAndGet {
      it.copy(
        registrationPaymentProfile = paymentProfile
      )
    }
    model.continueToNextStep()
  }
}
