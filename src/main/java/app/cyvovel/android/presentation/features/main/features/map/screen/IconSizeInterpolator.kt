/*
 * Builds an exponential zoom curve for icon size: zoom is the input, and IconSizeMinStop and
 * IconSizeMaxStop give the endpoints, which Mapbox requires in ascending zoom order.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import com.mapbox.maps.extension.style.expressions.generated.Expression

internal object IconSizeInterpolator : (Expression.InterpolatorBuilder) -> Unit {
    override fun invoke(interpolate: Expression.InterpolatorBuilder) {
        interpolate.exponential(IconSizeExponentialBase)
        interpolate.zoom()
        interpolate.stop(IconSizeMinStop)
        interpolate.stop(IconSizeMaxStop)
    }
}
