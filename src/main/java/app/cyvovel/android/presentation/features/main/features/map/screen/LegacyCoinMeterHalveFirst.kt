/*
 * Halves a height with integer division, so 101 gives 50.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

private object LegacyCoinMeterHalveFirst : (Int) -> Int {
    override fun invoke(height: Int): Int =
        height / 2
}
