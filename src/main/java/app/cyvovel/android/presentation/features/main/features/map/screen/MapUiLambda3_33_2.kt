/*
 * Exposes one shared, stateless negation through the static INSTANCE field; f(-4) gives 4, and
 * Int.MIN_VALUE overflows back to itself.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

/** Returns the negated value. */
internal class MapUiLambda3_33_2 : Function1<Int, Int> {

    override fun invoke(value: Int): Int = -value

    companion object {
        @JvmField
        val INSTANCE = MapUiLambda3_33_2()
    }
}
