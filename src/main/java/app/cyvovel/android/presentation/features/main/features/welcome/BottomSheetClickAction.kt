/*
 * Wraps a callback as a function object that forwards each call unchanged.
 */
package app.cyvovel.android.presentation.features.main.features.welcome

class BottomSheetClickAction(private val onClick: () -> Unit) : () -> Unit {
    
    override fun invoke() {
        onClick()
    }
    
}
