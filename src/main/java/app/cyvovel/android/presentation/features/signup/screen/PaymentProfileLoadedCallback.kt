/*
 * Stores a loaded payment profile in the UI state's registrationPaymentProfile field and leaves
 * every other field unchanged.
 */
package app.cyvovel.android.presentation.features.signup.screen

import app.cyvovel.android.domain.features.users.models.UserPaymentProfile
import kotlinx.coroutines.flow.update

class PaymentProfileLoadedCallback(
    private val viewModel: SignupScreenViewModel
) : (UserPaymentProfile) -> Unit {
    override fun invoke(paymentProfile: UserPaymentProfile) {
        onPaymentProfileLoaded(paymentProfile)
    }

    private fun onPaymentProfileLoaded(paymentProfile: UserPaymentProfile) {
        // If the state changes concurrently, update runs the lambda again, so the copy always
        // starts from the latest state.
        viewModel.mutableUiState.update {
            it.copy(registrationPaymentProfile = paymentProfile)
        }
    }
}
