/*
 * Identity function on integers that returns its argument unchanged.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

internal object MapOverlayIdentity10 : (Int) -> Int {
    override fun invoke(value: Int): Int = value
}
