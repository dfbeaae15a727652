/*
 * Accepts a string and discards it, for callbacks needing no action.
 */
package app.cyvovel.android.presentation.features.signup.screen

internal object NoOpStringHandlerFirst : (String) -> Unit {
    override fun invoke(value: String) {}
}
