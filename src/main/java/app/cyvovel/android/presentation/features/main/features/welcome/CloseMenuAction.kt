/*
 * Marks the shared menu state closed and then runs the callback, so the callback already sees
 * false.
 */
package app.cyvovel.android.presentation.features.main.features.welcome

import androidx.compose.runtime.MutableState

class CloseMenuAction(
    private val onClick: () -> Unit,
    private val menuOpen: MutableState<Boolean?>
) : () -> Unit {
    
    override fun invoke() {
        menuOpen.value = false
        onClick()
    }
    
}
