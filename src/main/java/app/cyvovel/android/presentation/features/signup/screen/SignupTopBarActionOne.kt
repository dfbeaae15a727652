/*
 * Forwards each invocation to the wrapped action, adding no behavior.
 */
package app.cyvovel.android.presentation.features.signup.screen

private class SignupTopBarActionOne(
    private val action: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        action()
    }
}
