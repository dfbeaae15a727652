/*
 * Flips the shared boolean state on each invocation, so two calls in a row restore the original
 * value.
 */
package app.cyvovel.android.presentation.features.main.features.afterTripPhoto

import androidx.compose.runtime.MutableState

class ToggleFlashAction(private val state: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        state.value = !state.value
    }
}
