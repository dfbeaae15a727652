/*
 * Returns the negation of an Int, so 5 becomes -5; Int.MIN_VALUE overflows back to itself.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

private object Negate : (Int) -> Int {
    override fun invoke(value: Int): Int = value.unaryMinus()
}
