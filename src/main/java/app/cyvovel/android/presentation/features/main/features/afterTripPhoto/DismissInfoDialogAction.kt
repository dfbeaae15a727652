/*
 * Function object that sets the shared Compose boolean state to false, hiding the info dialog.
 */
package app.cyvovel.android.presentation.features.main.features.afterTripPhoto

import androidx.compose.runtime.MutableState

class DismissInfoDialogAction(private val state: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        state.value = false
    }
}
