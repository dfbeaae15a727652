/*
 * Supplies two reusable composable lambdas for snackbar display. snackbarHost binds a SnackbarHost
 * to the caller's SnackbarHostState and draws each queued message with snackbar, which renders a
 * Material Snackbar inside a Popup.
 */
package app.cyvovel.android.presentation.features.report

import androidx.compose.foundation.layout.WindowInsetsPadding_androidKt
import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarData
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.window.Popup

object ComposableSingletonsReportActivity {
  /**
   * Invoked once for each message the host shows; the Popup draws it in its own window, outside
   * the caller's layout.
   */
  val snackbar: @Composable (SnackbarData) -> Unit = {
      data ->
    Popup(alignment = Alignment.Companion.b()) {
      // The colors are read during composition, so they follow the current MaterialTheme.
      val actionColor = MaterialTheme.colorScheme.p0()
      val contentColor = MaterialTheme.colorScheme.Q()
      val backgroundColor = MaterialTheme.colorScheme.a0()
      Snackbar(snackbarData = data, backgroundColor = backgroundColor,
          contentColor = contentColor, actionColor = actionColor)
    }
  }

  /**
   * The caller owns the state; showing a message through it makes this host invoke snackbar.
   */
  val snackbarHost: @Composable (SnackbarHostState) -> Unit = {
      it ->
    SnackbarHost(hostState = it, modifier = WindowInsetsPadding_androidKt.a(
        Modifier.Companion), snackbar = snackbar)
  }
}
