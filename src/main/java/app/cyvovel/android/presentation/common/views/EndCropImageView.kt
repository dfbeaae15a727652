/*
 * Image view that scales its drawable to fill the padded frame and crops from the left, so the
 * right edge stays visible. setFrame rebuilds the image matrix before each frame change is
 * applied, which only takes effect because init sets the MATRIX scale type.
 */
package app.cyvovel.android.presentation.common.views

import android.content.Context
import android.graphics.Matrix
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.ImageView

class EndCropImageView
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
        // Code in this method makes sure the rightmost part of the image will
        // be visible when loaded.
        val drawable = drawable ?: return super.setFrame(left, top, right, bottom)
        val matrix = imageMatrix
        val vWidth = measuredWidth - paddingLeft - paddingRight
        val vHeight = measuredHeight - paddingTop - paddingBottom
        val iWidth = drawable.intrinsicWidth
        val iHeight = drawable.intrinsicHeight
        // Picks the scale that fills both sides: a 400x100 image in a 100x50 view has 400*50 >
        // 100*100, so scale is 50/100 = 0.5.
        val scale = if (iWidth * vHeight > vWidth * iHeight) {
            vHeight.toFloat() / iHeight.toFloat()
        } else {
            vWidth.toFloat() / iWidth.toFloat()
        }

        val trimmedWidth = vWidth.toFloat() / scale

        // The source is the rightmost vWidth/scale pixels; in that example it is 200 wide,
        // spanning x 200 to 400.
        val src = RectF(
            iWidth.toFloat() - trimmedWidth, 0f,
            iWidth.toFloat(), vHeight.toFloat() / scale
        )
        val dst = RectF(0f, 0f, vWidth.toFloat(), vHeight.toFloat())
        matrix.setRectToRect(src, dst, Matrix.ScaleToFit.FILL)
        imageMatrix = matrix
        return super.setFrame(left, top, right, bottom)
    }
}
