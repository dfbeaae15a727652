/*
 * A Compose Shape whose outline is a rectangle anchored at the origin, sized by its own mutable
 * width and height fields.
 */
package app.cyvovel.android.presentation.common.ext

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

class RectShape : Shape {
    var height: Float = 0f
    var width: Float = 0f
    override fun createOutline(
        size: Size,
        layoutDirection: LayoutDirection,
        density: Density
    ): Outline {
        // The layout size passed in is ignored. With the default zeros the outline is empty until
        // width and height are set.
        val rect = Rect(0f, 0f, width, height)
        return Outline.Rectangle(rect)
    }
}
