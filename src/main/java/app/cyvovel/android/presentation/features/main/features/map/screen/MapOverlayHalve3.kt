/*
 * Halves an integer, truncating toward zero: 7 gives 3, -7 gives -3.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

internal object MapOverlayHalve3 : (Int) -> Int {
    override fun invoke(value: Int): Int = value / 2
}
