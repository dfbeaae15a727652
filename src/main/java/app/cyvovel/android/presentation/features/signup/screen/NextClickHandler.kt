/*
 * Zero-argument callback that forwards each invocation to the receiver's `onNextClicked`.
 */
package app.cyvovel.android.presentation.features.signup.screen

class NextClickHandler(
    private val receiver: SignupValidatedDataReceiver
) : () -> Unit {
  override fun invoke() {
    receiver.onNextClicked()
  }
}
