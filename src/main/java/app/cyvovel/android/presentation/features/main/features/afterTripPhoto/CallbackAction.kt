/*
 * Wraps a no-argument callback and forwards each invocation to it.
 */
package app.cyvovel.android.presentation.features.main.features.afterTripPhoto

class CallbackAction(private val callback: () -> Unit) : () -> Unit {
    override fun invoke() {
        callback.invoke()
    }
}
