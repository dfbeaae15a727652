/*
 * Sets the shared menu flag to false before invoking the callback, so a null or true flag both
 * become false.
 */
package app.cyvovel.android.presentation.features.main.features.welcome

import androidx.compose.runtime.MutableState

class CloseMenuCallbackAction(
    private val onClick: () -> Unit,
    private val menuOpen: MutableState<Boolean?>
) : () -> Unit {
    
    override fun invoke() {
        menuOpen.value = false
        onClick()
    }
    
}
