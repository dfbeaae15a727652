/*
 * Function object that sets the shared boolean state to true, the counterpart of
 * DismissInfoDialogAction.
 */
package app.cyvovel.android.presentation.features.main.features.afterTripPhoto

import androidx.compose.runtime.MutableState

class SetInfoDialogShownAction(private val state: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        state.value = true
    }
}
