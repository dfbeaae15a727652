/*
 * Scales linearly by zoom from 0.75 at zoom 0 to 1 at zoom 20; zoom 10 gives 0.875.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import com.mapbox.maps.extension.style.expressions.generated.Expression

internal val LocationPuckZoomInterpolation: Expression.InterpolatorBuilder.() -> Unit = {
    linear()
    zoom()
    stop(LocationPuckZoomStopLow)
    stop(LocationPuckZoomStopHigh)
}
