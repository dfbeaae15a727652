/*
 * Exposes receiver.provideReadyForDocument as a () -> Unit callback for lambda parameters.
 */
package app.cyvovel.android.presentation.features.signup.screen

class NotifyReadyForDocument(
    private val receiver: SignupValidatedDataReceiver,
) : () -> Unit {
    override fun invoke() {
        receiver.provideReadyForDocument()
    }
}
