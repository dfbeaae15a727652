/*
 * Forwards each invocation to the wrapped no-argument callback, adding nothing.
 */
package app.cyvovel.android.presentation.features.main.features.afterTripPhoto

class NestedCallbackAction(private val callback: () -> Unit) : () -> Unit {
    override fun invoke() {
        callback.invoke()
    }
}
