/*
 * Shows CodeVerificationUi in the Compose preview with a default State, a new focus requester and
 * an event handler that ignores every event.
 */
package app.cyvovel.android.presentation.features.signup.screen.phonenumber.codeverification

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.tooling.preview.Preview

@Composable
@Preview
@ExperimentalComposeUiApi
private fun codeVerificationUiPreview() {
  val focusRequester = FocusRequester()
  Column {
    CodeVerificationUi(
      state = CodeVerificationContract.State(),
      focusRequester = focusRequester,
      onEvent = {

      }
    )
  }
}
