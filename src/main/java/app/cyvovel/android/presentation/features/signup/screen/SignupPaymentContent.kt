/*
 * Renders the payment step of signup by passing UI state and callbacks into SignupPaymentUi.
 * Whether the skip button shows is worked out on each composition from a remote-config flag and
 * the payment-methods mode. The receiver takes both the submitted payment method and the payment
 * switcher click, which goes to its onErrorDismissed.
 */
package app.cyvovel.android.presentation.features.signup.screen

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

import app.cyvovel.android.presentation.features.account.paymentMethod.SettingPaymentMethodsContract
import app.cyvovel.android.presentation.features.signup.screen.payment.SignupPaymentUi

import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig

internal class SignupPaymentContent(
    private val state: SignupScreenViewModel.SignupUiState,
    private val onBack: () -> Unit,
    private val onSkip: () -> Unit,
    private val receiver: SignupValidatedDataReceiver,
) {
    /**
     * If the key has no value, getBoolean yields false, so skip stays hidden. With the flag true
     * and mode CREATION_FOR_CHECK_PRO, skippable is false.
     */
    @Composable
    fun showPaymentContent(animatedScope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Remote config allows skipping, except when the method is created for Check Pro
        val skippable = Firebase.remoteConfig.getBoolean("paymentSkippable") &&
                SettingPaymentMethodsContract.mode != SettingPaymentMethodsContract.Mode.CREATION_FOR_CHECK_PRO
        // Loading, supported methods and the company-method switch are all read from the state
        // given to the constructor.
        SignupPaymentUi(
            showSkip = skippable,
            isChecked = state.isCompanyPaymentMethod,
            onPaymentSwitcherClicked = receiver::onErrorDismissed,
            onBack = onBack,
            supportedPaymentMethods = state.supportedPaymentMethods,
            isLoading = state.isLoading,
            onSubmitValidatedValues = receiver::receivePaymentMethod,
            onSkip = onSkip,
        )
    }
}
