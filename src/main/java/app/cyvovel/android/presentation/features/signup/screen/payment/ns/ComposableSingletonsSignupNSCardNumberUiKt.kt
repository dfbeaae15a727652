/*
 * Holds one composable lambda that shows SignupNSCardNumberUi in a Column with fixed arguments:
 * empty callbacks, a default SignupRegistrationInfo and no back button.
 */
package app.cyvovel.android.presentation.features.signup.screen.payment.ns

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import app.cyvovel.android.domain.features.users.models.SignupRegistrationInfo

internal object ComposableSingletonsSignupNSCardNumberUiKt {
    // 注意: このラムダは外部からの State 変化を受けないダミー
    val cardNumberContent: @Composable () -> Unit = {
        Column {
            // Both callbacks are empty, so going back or submitting validated values from this
            // lambda has no effect.
            SignupNSCardNumberUi(
                onBack = {},
                registrationInfo = SignupRegistrationInfo(),
                showBackButton = false,
                onSubmitValidatedValues = {}
            )
        }
    }
}
