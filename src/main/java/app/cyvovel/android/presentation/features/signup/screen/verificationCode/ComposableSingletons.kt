/*
 * Provides two composable lambdas that are built once and held as object fields, so they can be
 * passed around without being recreated. The first draws the ic_arrow_right_light drawable inside
 * a RowScope receiver. The second renders SignupVerificationCodeUi in a Column with a
 * default-constructed SignupRegistrationInfo and an enabled button.
 */
package app.cyvovel.android.presentation.features.signup.screen.verificationCode

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import app.cyvovel.android.R
import app.cyvovel.android.domain.features.users.models.SignupRegistrationInfo

@Suppress("ktlint")
internal object ComposableSingletons {
    object SignupVerificationCodeUiLambdas {
        val lambda1: @Composable() RowScope.() -> Unit =
            @Composable() {
                // contentDescription is null, so accessibility services treat the icon as
                // decorative and skip it.
                Icon(
                    painter = painterResource(id = R.drawable.ic_arrow_right_light),
                    contentDescription = null,
                )
            }
        val lambda2: @Composable() () -> Unit =
            @Composable() {
                Column {
                    // Empty registration info with no-op callbacks
                    SignupVerificationCodeUi(
                        registrationInfo = SignupRegistrationInfo(),
                        buttonEnabled = true,
                        onSubmitValidatedValues = {},
                        requestVerificationResend = {},
                    )
                }
            }
    }
}
