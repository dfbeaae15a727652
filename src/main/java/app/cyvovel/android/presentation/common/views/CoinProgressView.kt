/*
 * Draws a gold-styled circular progress ring with a coin icon centred inside it. When the size
 * changes, the view sets the caps, stroke and padding in proportion to its width, then gives both
 * ring paints radial gold gradients. On each draw, the parent ring is drawn first and the coin is
 * painted on top.
 */
package app.cyvovel.android.presentation.common.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.RadialGradient
import android.graphics.Shader
import android.util.AttributeSet

import androidx.core.content.res.ResourcesCompat

import app.cyvovel.android.R
import com.vaibhavlakhera.circularprogressview.CircularProgressView

class CoinProgressView : CircularProgressView {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initAttributes(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initAttributes(context, attrs)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The drawable is loaded on every draw. The coin is scaled to two-thirds of the view
        // height while keeping its aspect ratio, then centred. For example, a 300×300 view with a
        // 100×200 icon gives height 200, width 100 and bounds (100, 50, 200, 250).
        ResourcesCompat.getDrawable(resources, R.drawable.ic_coin_sign, null)?.let { coin ->
            val bitmapRatio = coin.intrinsicWidth.toFloat() / coin.intrinsicHeight.toFloat()
            val bitmapHeight = height.toFloat() * (2f / 3f)
            val bitmapWidth = bitmapHeight * bitmapRatio
            coin.setBounds(
                ((width - bitmapWidth) / 2f).toInt(),
                ((height - bitmapHeight) / 2f).toInt(),
                (width - ((width - bitmapWidth) / 2f)).toInt(),
                (height - ((height - bitmapHeight) / 2f)).toInt()
            )
            coin.draw(canvas)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // All sizes scale with the width. For example, w=400 gives caps and padding of 14 and a
        // stroke of 28.
        val capSize = w * 0.035f
        setPrimaryCapSize(capSize.toInt())
        setSecondaryCapSize(capSize.toInt())
        setStrokeWidth((capSize * 2f).toInt())
        setPadding(capSize.toInt(), capSize.toInt(), capSize.toInt(), capSize.toInt())

        // The gradient radiates from the top-left corner with a radius equal to the width. The
        // five colours sit at the given fractional stops, and MIRROR reflects the pattern beyond
        // that radius.
        getPrimaryPaint()?.shader = RadialGradient(0f, 0f, width.toFloat(),
            intArrayOf(resources.getColor(R.color.gold, null), resources.getColor(R.color.gold, null),
                       resources.getColor(R.color.gold_light, null), resources.getColor(R.color.gold_medium, null),
                       resources.getColor(R.color.gold_dark, null)), floatArrayOf(0f, 0.01f, 0.2865f, 0.7656f, 1f),
            Shader.TileMode.MIRROR)
        Matrix().apply {
            setRotate(0f, width / 2f, height / 2f)
        }.let {
            getPrimaryPaint()?.shader?.setLocalMatrix(it)
        }

        // The secondary track blends two shade colours over the same radius.
        getSecondaryPaint()?.shader = RadialGradient(0f, 0f, width.toFloat(),
            intArrayOf(resources.getColor(R.color.gold_shade, null), resources.getColor(R.color.gold_shade_dark, null)),
            floatArrayOf(0f, 1f),
            Shader.TileMode.MIRROR)
        Matrix().apply {
            setRotate(0f, width / 2f, height / 2f)
        }.let {
            getSecondaryPaint()?.shader?.setLocalMatrix(it)
        }

        super.onSizeChanged(w, h, oldw, oldh)
    }

}
