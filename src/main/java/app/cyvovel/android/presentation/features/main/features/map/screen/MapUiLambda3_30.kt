/*
 * Exposes one shared, stateless Int function through the static INSTANCE field, so callers reuse
 * it; f(-3) gives -3.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

/** Returns the given value unchanged. */
internal class MapUiLambda3_30 : Function1<Int, Int> {

    override fun invoke(value: Int): Int = value

    companion object {
        @JvmField
        val INSTANCE = MapUiLambda3_30()
    }
}
