/*
 * Shows the payment mandate screen as a navigation destination, passing the name of the chosen
 * payment method from the signup state as the bank.
 */
package app.cyvovel.android.presentation.features.signup.screen

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import app.cyvovel.android.presentation.features.signup.screen.payment.SignupPaymentMandateUi

internal class PaymentMandateRoute(
      private val onBack: () -> Unit,
      private val state: SignupScreenViewModel.SignupUiState,
      private val receiver: SignupValidatedDataReceiver
) {
      @Composable
      operator fun invoke(
          contentScope: AnimatedContentScope,
          entry: NavBackStackEntry
      ) {
          // bank is null when no payment profile method is set; the screen is disabled while the
          // state is loading, and next calls onCardScanRequested on the receiver.
          SignupPaymentMandateUi(
              onBack = this.onBack,
              bank = this.state.registrationInfo.paymentProfileMethod?.methodName,
              enabled = !this.state.isLoading,
              onNext = this.receiver::onCardScanRequested
          )
      }
  }
