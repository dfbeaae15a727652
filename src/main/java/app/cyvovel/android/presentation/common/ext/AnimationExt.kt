/*
 * Hand-drawn text decorations and a toolbar title that reacts to scrolling. A "checked" stroke is
 * painted over a TextView's first line as its foreground. A strike stroke is painted behind a
 * "~"-marked span as its background. Each effect measures text bounds, converts them into view
 * coordinates and runs a short ValueAnimator. Each animation frame draws into a new bitmap the
 * size of the view. bindToolbarScroll maps scroll position between two Y thresholds to the title's
 * visibility, position and alpha.
 */
package app.cyvovel.android.presentation.common.ext

import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.AccelerateInterpolator
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import app.cyvovel.android.R
import java.util.Locale
import kotlin.random.Random
import kotlin.ranges.IntRange

fun TextView.animateCheckedDelayed() {
    layoutParams ?: return
    // Returns without animating when the view has no layout params; otherwise it measures and
    // animates 100 ms later on the view's queue.
    this.postDelayed({ animateCheckedImmediately() }, 100)
} 

private fun TextView.animateCheckedImmediately() {
    // measure(0, 0) uses an unspecified spec, so measuredWidth and measuredHeight become the
    // text's natural size, which later sizes the bitmap.
    measure(0, 0)
    // Only this uppercased copy is measured; the view's own text is not changed.
    var text = (text as String).uppercase(Locale.ROOT)
    if (text.isEmpty()) return
    if (text.contains("\n")) {
        // Only the first line is measured and struck.
        text = text.split("\n")[0]
    }
    val boundingBox = Rect()
    val textPaint = paint
    textPaint.getTextBounds(text, 0, text.length, boundingBox)
    val baseline = baseline
    // getTextBounds returns bounds relative to the baseline (top is negative), so adding baseline
    // moves them into view coordinates.
    boundingBox.top = baseline + boundingBox.top
    boundingBox.bottom = baseline + boundingBox.bottom
    val paddingLeft = paddingStart
    boundingBox.left += paddingLeft
    // The right edge uses the advance width from measureText rather than the ink bounds.
    boundingBox.right = (paddingLeft + textPaint.measureText(text, 0, text.length)).toInt()
    if (measuredWidth == 0) return
    val linePaint = Paint()
    linePaint.alpha = 0
    linePaint.color = resources.getColor(R.color.violet_a89, null)
    linePaint.strokeWidth = textSize / 4.0f
    val diffX = linePaint.strokeWidth / 4.0f
    val ypos = (boundingBox.top + boundingBox.bottom) / 2.0f
    val diffY = (boundingBox.bottom - boundingBox.top) / 5.0f
    // nextInt excludes its upper bound. For example, a 20 px high box gives diffY 4, so the slant
    // offset falls in -4..3.
    val yposDiff = if (diffY.toInt() == 0) 0 else Random.nextInt(-diffY.toInt(), diffY.toInt())
    val xpos = boundingBox.left + diffX
    // The animation starts 50 px past xpos, so the first frame already shows a 50 px stroke that
    // then grows toward the text end.
    val beforeValue: Float = xpos + 50.0f
    val afterValue: Float = boundingBox.right - diffX
    val anim = ValueAnimator.ofFloat(beforeValue, afterValue)
    anim.interpolator = AccelerateInterpolator(1.0f)
    anim.startDelay = 500
    anim.duration = 200
    anim.addUpdateListener { drawCheckedLine(this, ypos, yposDiff, xpos, linePaint, it) }
    anim.start()
} 

private fun drawCheckedLine(
    textView: TextView,
    ypos: Float,
    yposDiff: Int,
    xpos: Float,
    linePaint: Paint,
    anim: ValueAnimator,
) {
    val bitmap =
        Bitmap.createBitmap(
            textView.measuredWidth,
            textView.measuredHeight,
            Bitmap.Config.ARGB_8888,
        )
    val afterValue = anim.animatedValue as Float
    val startY = ypos - yposDiff
    val lineDiff = yposDiff * 2
    // The end Y moves with the fraction from ypos - yposDiff toward ypos + yposDiff. With ypos 30
    // and yposDiff 3, the final line runs from y 27 to y 33.
    val value2 = lineDiff * anim.animatedFraction
    val endY = startY + value2
    Canvas(bitmap).apply {
        drawLine(xpos, startY, afterValue, endY, linePaint)
    }
    // Set as the foreground, so the stroke is drawn over the glyphs.
    textView.foreground = BitmapDrawable(textView.resources, bitmap)
} 

fun TextView.animateStrikeBehind() {
    var text = this.text.toString()
    text = text.uppercase(Locale.getDefault())
    this.text = text
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // The listener removes itself, so the strike is set up once, after the first layout,
            // when line positions exist.
            this@animateStrikeBehind.viewTreeObserver.removeOnGlobalLayoutListener(this)
            // Stops if extractQualifiedRange yields no range for "~".
            val range = extractQualifiedRange("~") ?: return
            post	{ animateStrikeBehindImmediately(range) }
        }
    })
} 

private fun TextView.animateStrikeBehindImmediately(strikeBehindRange: IntRange) {
    val text = this.text.toString()
    val line = findLineForText(strikeBehindRange) ?: return
    val strikeBoundingBox = Rect()
    val linePaddingBoundingBox = Rect()
    val textPaint = paint
    textPaint.getTextBounds(text, strikeBehindRange.first, strikeBehindRange.last, strikeBoundingBox)
    // The width of the text from the line start to the span gives the span's x offset within its
    // line.
    textPaint.getTextBounds(text, line.lineStartAt, strikeBehindRange.first, linePaddingBoundingBox)
    val lineHeight = textSize + lineSpacingExtra
    // Vertical offset is lineHeight times line.textOnLine. For example, textSize 40,
    // lineSpacingExtra 8 and textOnLine 2 give 96 px.
    val paddingTop = (lineHeight * line.textOnLine).toInt()
    val baseline = baseline
    strikeBoundingBox.top = strikeBoundingBox.top + baseline + paddingTop
    strikeBoundingBox.bottom = strikeBoundingBox.bottom + baseline + paddingTop
    val paddingLeft = linePaddingBoundingBox.width() + paddingStart
    strikeBoundingBox.left += paddingLeft
    strikeBoundingBox.right =
        (paddingLeft + textPaint.measureText(text, strikeBehindRange.first, strikeBehindRange.last))
            .toInt()
    if (measuredWidth == 0) return
    val linePaint = Paint()
    val paddingSpaceLength: Float
    // No shift when the span starts its line or does not follow a space. Otherwise the line moves
    // right by the space width plus 1 dp, since ink bounds of the preceding text leave out that
    // trailing space.
    if (line.lineStartAt == strikeBehindRange.first
        || text[strikeBehindRange.first - 1] != ' ') {
        paddingSpaceLength = 0.toFloat()
    } else {
        val startPosition = strikeBehindRange.first - 1
        paddingSpaceLength =
            textPaint
                .measureText(text, startPosition, strikeBehindRange.first)
                .plus(1 * resources.displayMetrics.density)
    }
    linePaint.alpha = 0
    linePaint.color = resources.getColor(R.color.violet_a89, null)
    linePaint.strokeWidth = textSize / 4.0f
    val diffX = linePaint.strokeWidth / 3.0f
    val ypos = (strikeBoundingBox.top + strikeBoundingBox.bottom) / 2.0f
    // Both ends reach diffX, a third of the stroke width, beyond the span.
    val xpos = strikeBoundingBox.left - diffX + paddingSpaceLength
    val afterValue = strikeBoundingBox.right + diffX + paddingSpaceLength
    val anim = ValueAnimator.ofFloat(xpos, afterValue)
    anim.interpolator = AccelerateInterpolator(1.0f)
    anim.startDelay = 500
    anim.duration = 200
    anim.addUpdateListener { drawStrikeLine(this, xpos, ypos, linePaint, it) }
    anim.start()
} 

private fun drawStrikeLine(
    textView: TextView,
    xpos: Float,
    ypos: Float,
    linePaint: Paint,
    anim: ValueAnimator,
) {
    val bitmap =
        Bitmap.createBitmap(
            textView.measuredWidth,
            textView.measuredHeight,
            Bitmap.Config.ARGB_8888,
        )
    val afterValue = anim.animatedValue as Float
    Canvas(bitmap).drawLine(xpos, ypos, afterValue, ypos, linePaint)
    // Set as the background, so the stroke sits behind the glyphs.
    textView.background = BitmapDrawable(textView.resources, bitmap)
} 

fun NestedScrollView.bindToolbarScroll(
    disappearPositionY: Int,
    appearPositionY: Int,
    toolbarView: View,
    shadowView: View?,
    titleView: TextView,
) {
    // This replaces any scroll listener already set on the view.
    setOnScrollChangeListener(View.OnScrollChangeListener { view, scrollX, scrollY, oldScrollX, oldScrollY ->
        updateTitleOnScroll(
            shadowView,
            appearPositionY,
            disappearPositionY,
            titleView,
            toolbarView,
            view,
            scrollX,
            scrollY,
            oldScrollX,
            oldScrollY,
        )
    })
}

private fun updateTitleOnScroll(
    shadowView: View?,
    appearPositionY: Int,
    disappearPositionY: Int,
    titleView: TextView,
    toolbarView: View,
    view: View,
    scrollX: Int,
    scrollY: Int,
    oldScrollX: Int,
    oldScrollY: Int,
) {
    // The shadow shows whenever the content is scrolled away from the top.
    if (scrollY <= 0) shadowView?.visibility = View.GONE else shadowView?.visibility = View.VISIBLE
    val height = (appearPositionY).toFloat()
    val off = ((scrollY).toFloat() - height)
    val total = (((disappearPositionY).toFloat()) - height)
    // Progress between the thresholds. For example, appear 100, disappear 200 and scrollY 150 give
    // off 50, total 100 and fraction 0.5.
    val fraction = off / total
    // Alpha lags by one title height. With a 20 px title in the example above, (50-20)/(100-20) =
    // 0.375.
    val titleAlpha = (off - titleView.height) / (total - titleView.height)
    // Resting Y lies one title height below the toolbar's centred position, minus top padding; the
    // title slides up from there to 0.
    val titleY =
        (toolbarView.height.toFloat() - titleView.height) / 2 + titleView.height - titleView.paddingTop.toFloat()
    if (fraction <= 0.0f) {
        titleView.visibility = View.INVISIBLE
        titleView.y = titleY
        titleView.alpha = 0f
    } else if (fraction >= 1f) {
        titleView.visibility = View.VISIBLE
        titleView.y = 0f
        titleView.alpha = 1f
    } else {
        titleView.visibility = View.VISIBLE
        titleView.y = titleY * (1f - fraction)
        titleView.alpha = titleAlpha
    }
}
