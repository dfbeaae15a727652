/*
 * The same integer halving of a height, so 7 becomes 3.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

private object LegacyCoinMeterHalveSecond : (Int) -> Int {
    override fun invoke(height: Int): Int =
        height / 2
}
