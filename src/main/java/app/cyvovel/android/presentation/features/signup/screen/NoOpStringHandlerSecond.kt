/*
 * Also a string callback that discards its value and does nothing.
 */
package app.cyvovel.android.presentation.features.signup.screen

internal object NoOpStringHandlerSecond : (String) -> Unit {
    override fun invoke(value: String) {}
}
