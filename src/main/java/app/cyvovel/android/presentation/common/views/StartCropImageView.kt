/*
 * Scales its drawable with a matrix so that it fills the padded area of the view at its own aspect
 * ratio. The image is anchored at its top-left corner, so any overflow is cut from the right or
 * the bottom. The matrix is recomputed in setFrame, each time the view's bounds are set, before
 * the frame is applied.
 */
package app.cyvovel.android.presentation.common.views

import android.content.Context
import android.graphics.Matrix
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.ImageView

/** The mirror of [EndCropImageView]: the image covers the view and its leftmost part stays visible. */
class StartCropImageView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ImageView(context, attrs, defStyleAttr) {

    init {
        scaleType = ScaleType.MATRIX
    }

    override fun setFrame(left: Int, top: Int, right: Int, bottom: Int): Boolean {
        val image = drawable ?: return super.setFrame(left, top, right, bottom)
        val matrix = imageMatrix
        val vWidth = measuredWidth - paddingLeft - paddingRight
        val vHeight = measuredHeight - paddingTop - paddingBottom
        val iWidth = image.intrinsicWidth
        val iHeight = image.intrinsicHeight
        // With a zero or negative size the scale would divide by zero or go negative, so the
        // matrix is then left as it was.
        if (vWidth > 0 && vHeight > 0 && iWidth > 0 && iHeight > 0) {
            // Takes the larger of the two fitting scales so the image covers both dimensions. For
            // a 200x100 image in a 100x100 view, 200*100 > 100*100, so scale = 100/100 = 1 and the
            // 100-wide source window shows the left half of the image.
            val scale = if (iWidth * vHeight > vWidth * iHeight) {
                vHeight.toFloat() / iHeight.toFloat()
            } else {
                vWidth.toFloat() / iWidth.toFloat()
            }
            // src is the window of the image, starting at its origin, that maps onto the whole
            // view at that scale.
            val src = RectF(0f, 0f, vWidth.toFloat() / scale, vHeight.toFloat() / scale)
            val dst = RectF(0f, 0f, vWidth.toFloat(), vHeight.toFloat())
            matrix.setRectToRect(src, dst, Matrix.ScaleToFit.FILL)
            imageMatrix = matrix
        }
        return super.setFrame(left, top, right, bottom)
    }
}
