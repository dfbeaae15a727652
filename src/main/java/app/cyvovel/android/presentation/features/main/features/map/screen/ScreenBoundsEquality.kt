/*
 * Compares two nullable screen bounds by the array contents of center, northeast and southwest;
 * two null bounds compare equal.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

internal object ScreenBoundsEquality : (MapViewModel.ScreenBounds?, MapViewModel.ScreenBounds?) -> Boolean {
    override fun invoke(bounds: MapViewModel.ScreenBounds?, bounds1: MapViewModel.ScreenBounds?): Boolean =
        bounds?.center.contentEquals(bounds1?.center) &&
            bounds?.northeast.contentEquals(bounds1?.northeast) &&
            bounds?.southwest.contentEquals(bounds1?.southwest)
}
