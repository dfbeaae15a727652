/*
 * Sets the shared menu flag to false and then passes the signup-flow source to the callback, so
 * handling starts with the menu closed.
 */
package app.cyvovel.android.presentation.features.main.features.welcome

import androidx.compose.runtime.MutableState
import app.cyvovel.android.presentation.features.support.Source

class SignupFlowAction(
    private val onSource: (Source) -> Unit,
    private val menuOpen: MutableState<Boolean?>
) : () -> Unit {
    
    override fun invoke() {
        menuOpen.value = false
        onSource(Source.SIGNUP_FLOW)
    }
    
}
