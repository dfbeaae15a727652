/*
 * Holds fixed composable lambdas that call dialogUi and FullscreenDialog with constant text and
 * callbacks that do nothing. lambda3 reuses the empty lambda2 as its content.
 */
package app.cyvovel.common.ui.common

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

// Shared composable lambdas used by the dialog composables
object ComposableSingletonsDialogKt {

  /**
   * Fills both the confirm and the dismiss button along with the body text.
   */
  val lambda1: @Composable () -> Unit =
    {
      dialogUi(
        title = "Dialog",
        text = "Do you approve this message?",
        confirmButtonText = "Confirm",
        onConfirmRequest = {},
        dismissButtonText = "Or else",
        onDismissRequest = {}
      )
    }

  // Empty dialog content
  val lambda2: @Composable BoxScope.() -> Unit =
    {
    }

  /**
   * Because lambda2 draws nothing, this dialog has no visible content.
   */
  val lambda3: @Composable () -> Unit =
    {
      FullscreenDialog(
        async = true,
        onExitRequest = {},
        content = lambda2
      )
    }

  /**
   * Omits the text and the dismiss button, leaving those parameters at dialogUi's defaults.
   */
  val lambda4: @Composable () -> Unit =
    {
      dialogUi(
        title = "Dialog",
        confirmButtonText = "Confirm",
        onConfirmRequest = {}
      )
    }
}
