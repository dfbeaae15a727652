/*
 * Function object that forwards each invocation to the stored dismiss callback unchanged.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

internal class MapDialogDismiss(private val onDismiss: () -> Unit) : () -> Unit {
    override fun invoke() {
        onDismiss()
    }
}
