/*
 * Interpolates text size exponentially by zoom, from 10 at the detail zoom level to 15 at zoom 20.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import com.mapbox.maps.extension.style.expressions.generated.Expression

internal val DetailMarkerSizeInterpolation: Expression.InterpolatorBuilder.() -> Unit = {
    exponential(DetailMarkerExponentBase)
    zoom()
    stop(DetailMarkerZoomStopLow)
    stop(DetailMarkerZoomStopHigh)
}
