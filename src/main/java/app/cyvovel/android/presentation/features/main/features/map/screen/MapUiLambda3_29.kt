/*
 * Exposes one shared, stateless Int function through the static INSTANCE field, so callers reuse
 * it; f(7) gives 7.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

/** Returns the given value unchanged. */
internal class MapUiLambda3_29 : Function1<Int, Int> {

    override fun invoke(value: Int): Int = value

    companion object {
        @JvmField
        val INSTANCE = MapUiLambda3_29()
    }
}
