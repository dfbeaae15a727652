/*
 * Provides three composable lambdas, each created once as a field of the object. The first is
 * empty, the second renders the payment signup screen with five sample methods in its loading
 * state, and the third renders the Switcher. Getter properties return these same instances under
 * hyphenated JVM names.
 */
package app.cyvovel.android.presentation.features.signup.screen.payment

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import app.cyvovel.android.domain.features.users.models.SupportedPaymentMethod

internal object SignupPaymentUiPreviews {
  @JvmField
  public val `lambda-1`: @Composable () -> Unit = {}

  @JvmField
  public val `lambda-2`: @Composable () -> Unit = { Column {
    // None of the five methods needs a mandate and none has sub-methods; each uses one string as
    // both label and method name.
    val methods: List<SupportedPaymentMethod> = listOf(
      SupportedPaymentMethod(label = "ideal", methodName = "ideal", needsMandate = false, subMethods = emptyList()),
      SupportedPaymentMethod(label = "creditcard", methodName = "creditcard", needsMandate = false, subMethods = emptyList()),
      SupportedPaymentMethod(label = "sofort", methodName = "sofort", needsMandate = false, subMethods = emptyList()),
      SupportedPaymentMethod(label = "paypal", methodName = "paypal", needsMandate = false, subMethods = emptyList()),
      SupportedPaymentMethod(label = "nsbc", methodName = "nsbc", needsMandate = false, subMethods = emptyList()),
    )
    // isLoading is true while showSkip and isChecked are false, and every callback is a no-op.
    SignupPaymentUi(
      showSkip = false,
      isChecked = false,
      onPaymentSwitcherClicked = {},
      onBack = {},
      supportedPaymentMethods = methods,
      isLoading = true,
      onSubmitValidatedValues = {},
      onSkip = {},
    )
  } }

  @JvmField
  public val `lambda-3`: @Composable () -> Unit = { Column {
    // The Switcher gets an empty first argument, true, and a no-op callback.
    Switcher("", true, {})
  } }

  /**
   * Returns the field's own instance with no wrapping, like the two getters below.
   */
  public val `getLambda-1`: @Composable () -> Unit @JvmName("getLambda-1") get() = `lambda-1`

  public val `getLambda-2`: @Composable () -> Unit @JvmName("getLambda-2") get() = `lambda-2`

  public val `getLambda-3`: @Composable () -> Unit @JvmName("getLambda-3") get() = `lambda-3`
}
