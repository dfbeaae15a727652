/*
 * Draw callback that strokes two paths built from the animatable's current angle and the frame
 * size. It reads the animatable's value inside the draw scope, so the frame follows the animation
 * that animatePictureFrame runs. Both paths share one brush and stroke width.
 */
package app.cyvovel.android.presentation.features.main.features.afterTripPhoto

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp

class PictureFrameDrawer(
    private val animatable: Animatable<Float, AnimationVector1D>,
    private val x: Dp,
    private val y: Dp,
    private val strokeWidth: Float,
    private val radius: Float,
    private val brush: Brush
) : (DrawScope) -> Unit {
    /**
     * x and y are converted to pixels with the draw scope's density, while strokeWidth and radius
     * are passed through as raw floats.
     */
    override fun invoke(drawScope: DrawScope) = with(drawScope) {
        // The same strokeWidth goes to the path builder and to the Stroke style.
        drawPath(
            path = createRadialStrokePath(
                fictionalCircleAngle = animatable.value,
                rectWidthPx = x.toPx(),
                rectHeightPx = y.toPx(),
                strokeWidth = strokeWidth,
                radialLength = radius
            ),
            brush = brush,
            style = Stroke(width = strokeWidth)
        )
        // The second path uses the angle plus 180, placing it opposite the first; at 90 the two
        // are drawn at 90 and 270.
        drawPath(
            path = createRadialStrokePath(
                fictionalCircleAngle = animatable.value + 180,
                rectWidthPx = x.toPx(),
                rectHeightPx = y.toPx(),
                strokeWidth = strokeWidth,
                radialLength = radius
            ),
            brush = brush,
            style = Stroke(width = strokeWidth)
        )
    }
}
