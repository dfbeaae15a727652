package app.cyvovel.android.presentation.features.signup.screen.payment

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import app.cyvovel.android.domain.features.users.models.SupportedPaymentMethod

internal object ComposableSingletonsSignupPaymentUiKt {
  /**
   * Empty content that emits nothing when drawn.
   */
  @JvmField
  public val `lambda-1`: @Composable () -> Unit = {}

  @JvmField
  public val `lambda-2`: @Composable () -> Unit = { Column {
    // Five methods, none punchout and all with empty image lists, so no method image is drawn.
    val methods: List<SupportedPaymentMethod> = listOf(
      SupportedPaymentMethod(id = "ideal", name = "ideal", punchout = false, images = emptyList()),
      SupportedPaymentMethod(id = "creditcard", name = "creditcard", punchout = false, images = emptyList()),
      SupportedPaymentMethod(id = "sofort", name = "sofort", punchout = false, images = emptyList()),
      SupportedPaymentMethod(id = "paypal", name = "paypal", punchout = false, images = emptyList()),
      SupportedPaymentMethod(id = "nsbc", name = "nsbc", punchout = false, images = emptyList()),
    )
    // Renders with submit disabled, loadingShift true and showLoadInfo false; every callback is a
    // no-op.
    renderSignupPaymentUi(
      canSubmit = false,
      loadingShift = true,
      showTermsAndCondition = {},
      onSubmitClick = {},
      paymentMethods = methods,
      showLoadInfo = false,
      tandaBankProvider = {},
      onTandaStatusResult = {},
    )
  } }

  @JvmField
  public val `lambda-3`: @Composable () -> Unit = { Column {
    showHeader(true, {})
  } }

  /**
   * Each getter returns the stored field itself, so every read sees the same lambda instance.
   */
  public val `getLambda-1`: @Composable () -> Unit @JvmName("getLambda-1") get() = `lambda-1`

  public val `getLambda-2`: @Composable () -> Unit @JvmName("getLambda-2") get() = `lambda-2`

  public val `getLambda-3`: @Composable () -> Unit @JvmName("getLambda-3") get() = `lambda-3`
}
