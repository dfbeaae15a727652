/*
 * Adapts the card number form into a navigation destination: invoking it renders
 * SignupNSCardNumberUi in the captured column scope, prefilled from the registration info in the
 * signup state.
 */
package app.cyvovel.android.presentation.features.signup.screen

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.navigation.NavBackStackEntry
import app.cyvovel.android.presentation.features.signup.screen.payment.ns.SignupNSCardNumberUi

internal class CardNumberRoute(
        private val columnScope: ColumnScope,
        private val onBack: () -> Unit,
        private val state: SignupScreenViewModel.SignupUiState,
        private val receiver: SignupValidatedDataReceiver,
        private val controller: SoftwareKeyboardController?
) {
    @Composable
    operator fun invoke(
            contentScope: AnimatedContentScope,
            entry: NavBackStackEntry
    ) {
        // The back button is always shown; on a validated submit the card number goes to the
        // receiver first, then the keyboard is hidden, a step skipped when no controller was
        // given.
        this.columnScope.SignupNSCardNumberUi(
                onBack = this.onBack,
                registrationInfo = this.state.registrationInfo,
                showBackButton = true,
                onSubmitValidatedValues = { cardNumber: String ->
                    this.receiver.receiveCardNumber(cardNumber)
                    this.controller?.hide()
                }
        )
    }
}
