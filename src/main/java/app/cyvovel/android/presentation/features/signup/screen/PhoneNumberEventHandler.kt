/*
 * Exposes the phone-number view model as an `(Event) -> Unit` callback that passes each event
 * directly to `handleEvent`.
 */
package app.cyvovel.android.presentation.features.signup.screen

import app.cyvovel.android.presentation.features.signup.screen.phonenumber.PhoneNumberContract
import app.cyvovel.android.presentation.features.signup.screen.phonenumber.PhoneNumberViewModel

class PhoneNumberEventHandler(
    private val receiver: PhoneNumberViewModel
) : (PhoneNumberContract.Event) -> Unit {
  override fun invoke(event: PhoneNumberContract.Event) {
    receiver.handleEvent(event)
  }
}
