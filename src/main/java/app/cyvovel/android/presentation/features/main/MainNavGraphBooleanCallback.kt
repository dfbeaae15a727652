/*
 * Wraps a Boolean callback in a named function class that forwards each value unchanged.
 */
package app.cyvovel.android.presentation.features.main

internal class MainNavGraphBooleanCallback(
    private val callback: (Boolean) -> Unit
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        callback(value)
    }
}
