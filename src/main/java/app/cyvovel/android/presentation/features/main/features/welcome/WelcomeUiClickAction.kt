/*
 * Function object that forwards each invocation directly to its callback.
 */
package app.cyvovel.android.presentation.features.main.features.welcome

class WelcomeUiClickAction(private val onClick: () -> Unit) : () -> Unit {
    
    override fun invoke() {
        onClick()
    }
    
}
