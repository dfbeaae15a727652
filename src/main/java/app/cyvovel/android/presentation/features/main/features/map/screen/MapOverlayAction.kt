/*
 * Function object that calls the stored click callback on each invocation.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

internal class MapOverlayAction(private val onClick: () -> Unit) : () -> Unit {
    override fun invoke() {
        onClick()
    }
}
