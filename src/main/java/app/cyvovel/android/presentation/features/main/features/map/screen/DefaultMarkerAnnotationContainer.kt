/*
 * A 400 × 400 dp FrameLayout that centers one DefaultMarkerAnnotationView, created in init, and
 * passes data and show calls through to it.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout

class DefaultMarkerAnnotationContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var childView: DefaultMarkerAnnotationView? = null

    init {
        // For example, at density 2.0 this is 800 px; toInt drops any fraction.
        layoutParams = LayoutParams(400.dpToPx(), 400.dpToPx())

        val childParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        childParams.gravity = Gravity.CENTER
        // The child gets the same attrs and style attribute as the container.
        childView = DefaultMarkerAnnotationView(context, attrs, defStyleAttr).apply {
            this@DefaultMarkerAnnotationContainer.addView(this, childParams)
        }
    }

    private fun Int.dpToPx(): Int {
        return (this * resources.displayMetrics.density).toInt()
    }

    /**
     * Reads and writes go through the child and do nothing or return null if childView is null.
     */
    val data: MarkerAnnotationViewData?
        get() = childView?.data

    fun setData(data: MarkerAnnotationViewData) {
        childView?.data = data
    }

    fun setShow(show: Boolean) {
        childView?.show = show
    }
}
