/*
 * Wraps another no-argument action and forwards each invocation to it unchanged.
 */
package app.cyvovel.android.presentation.features.signup.screen

internal class SignupHelpMenuAction(
    private val action: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        action()
    }
}
