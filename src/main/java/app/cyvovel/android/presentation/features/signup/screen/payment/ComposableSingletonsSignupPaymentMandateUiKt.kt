/*
 * Holds two composable lambdas, each created once as a field of the object and reused: pay button
 * content and a sample render of the mandate screen. Each has a hyphenated getter that returns the
 * same instance under an explicit JVM name.
 */
package app.cyvovel.android.presentation.features.signup.screen.payment

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.cyvovel.android.R
import app.cyvovel.android.presentation.common.ext.localizedStringRes

internal object SignupPaymentMandateUiPreviews {
  // Content of the pay button: the mandate pay label in upper case.
  @JvmField
  public val lambda1: @Composable RowScope.() -> Unit =
      @Composable { Text(text = localizedStringRes(R.string.signup_payment_verification_mandate_pay).uppercase()) }

  /**
   * Returns the lambda1 instance itself, so both names refer to one object.
   */
  public val `lambda-1`: @Composable RowScope.() -> Unit
    @JvmName("getLambda-1")
    get() = lambda1

  @JvmField
  public val lambda2: @Composable () -> Unit = { Column {
    // Fixed sample inputs: the bank string is "ideal", the screen is enabled, and both callbacks
    // do nothing.
    SignupPaymentMandateUi(onBack = {}, bank = "ideal", enabled = true, onNext = {})
  } }

  public val `lambda-2`: @Composable () -> Unit
    @JvmName("getLambda-2")
    get() = lambda2
}
