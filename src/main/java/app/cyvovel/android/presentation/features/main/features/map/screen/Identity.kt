/*
 * An Int function that returns its argument unchanged.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

private object Identity : (Int) -> Int {
    override fun invoke(value: Int): Int = value
}
