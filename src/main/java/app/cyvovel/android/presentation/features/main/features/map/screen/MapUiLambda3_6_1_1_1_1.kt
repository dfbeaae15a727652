/*
 * Wraps a click callback in a no-argument function that calls it once per invocation.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

internal class MapUiLambda3_6_1_1_1_1(
    internal val onClick: () -> Unit
) : Function0<Unit> {

    override fun invoke() {
        onClick.invoke()
    }
}
