/*
 * Wraps the code-verification view model as an `(Event) -> Unit` function for the UI. Each call
 * passes the event to `handleEvent` unchanged.
 */
package app.cyvovel.android.presentation.features.signup.screen

import app.cyvovel.android.presentation.features.signup.screen.phonenumber.codeverification.CodeVerificationContract
import app.cyvovel.android.presentation.features.signup.screen.phonenumber.codeverification.CodeVerificationViewModel

class CodeVerificationEventHandler(
    private val receiver: CodeVerificationViewModel
) : (CodeVerificationContract.Event) -> Unit {
  override fun invoke(event: CodeVerificationContract.Event) {
    receiver.handleEvent(event)
  }
}
