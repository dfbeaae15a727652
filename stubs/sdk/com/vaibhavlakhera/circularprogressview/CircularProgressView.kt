// Stand-in for the Circular-Progress-View library (com.vaibhavlakhera.circularprogressview): a ring that shows progress out of 100.
package com.vaibhavlakhera.circularprogressview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

open class CircularProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    private val primaryPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; color = Color.BLACK }
    private val secondaryPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; color = Color.LTGRAY }
    private val oval = RectF()
    private var progress = 0
    private var primaryCapSize = 0
    private var secondaryCapSize = 0

    /** Reads the view's attributes (progress, stroke width) from the layout; the names are the library's. */
    protected fun initAttributes(context: Context, attrs: AttributeSet?) {
        attrs ?: return
        for (i in 0 until attrs.attributeCount) {
            when (attrs.getAttributeName(i)) {
                "progress" -> setProgress(attrs.getAttributeIntValue(i, progress))
            }
        }
    }

    fun setProgress(value: Int) {
        progress = value.coerceIn(0, 100)
        invalidate()
    }

    fun getProgress(): Int = progress

    fun setPrimaryCapSize(size: Int) {
        primaryCapSize = size
        primaryPaint.strokeCap = if (size > 0) Paint.Cap.ROUND else Paint.Cap.BUTT
        invalidate()
    }

    fun setSecondaryCapSize(size: Int) {
        secondaryCapSize = size
        secondaryPaint.strokeCap = if (size > 0) Paint.Cap.ROUND else Paint.Cap.BUTT
        invalidate()
    }

    fun setStrokeWidth(width: Int) {
        primaryPaint.strokeWidth = width.toFloat()
        secondaryPaint.strokeWidth = width.toFloat()
        invalidate()
    }

    fun getPrimaryPaint(): Paint? = primaryPaint

    fun getSecondaryPaint(): Paint? = secondaryPaint

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val inset = primaryPaint.strokeWidth / 2f
        oval.set(
            paddingLeft + inset, paddingTop + inset,
            width - paddingRight - inset, height - paddingBottom - inset,
        )
        canvas.drawArc(oval, 0f, 360f, false, secondaryPaint)
        canvas.drawArc(oval, -90f, 360f * progress / 100f, false, primaryPaint)
    }
}
