package app.cyvovel.android.presentation.common.views

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat

open class LoadingButton
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LoadingView(context, attrs, defStyleAttr) {

    init {
        // The drawable position depends on the measured width and the text layout, so it is
        // recomputed after every layout.
        addOnLayoutChangeListener(::onLayoutChanged)
    }

    var forceDisabled: Boolean = false
    var lastRequestedEnabled: Boolean? = null

    private fun onLayoutChanged(
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        leftWas: Int,
        topWas: Int,
        rightWas: Int,
        bottomWas: Int
    ) {
        centerCompoundDrawable()
        updateDrawableTint()
    }

    private fun updateDrawableTint() {
        // Only the first non-null compound drawable is tinted.
        val drawable = compoundDrawables.filterNotNull().firstOrNull() ?: return

        val color = textColors.getColorForState(drawableState, textColors.defaultColor)
        drawable.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(color, BlendModeCompat.SRC_IN)
    }

    // Positions the drawable so that it and the text are centered together.
    private fun centerCompoundDrawable() {
        val drawable = compoundDrawables.filterNotNull().firstOrNull() ?: return

        // There is no text layout before the first layout pass.
        if (layout == null) return

        val paint = paint
        val buttonTextContent = text.toString()
        val buttonTextRawWidth = paint.measureText(
            if (transformationMethod != null) transformationMethod.getTransformation(buttonTextContent, this).toString()
            else buttonTextContent
        ).toInt()
        // Ellipsized text is narrower than its full measured width.
        val buttonTextWidth = buttonTextRawWidth.coerceAtMost(layout.ellipsizedWidth)

        // Half of the leftover width. Width 300, text 100, padding 16 each side, drawable 24, gap
        // 8: (300-100-16-24-8-16)/2 = 68.
        val drawableWidth = (measuredWidth - buttonTextWidth - paddingStart - drawable.intrinsicWidth - compoundDrawablePadding - paddingEnd) / 2

        drawable.setBounds(
            drawableWidth,
            drawable.bounds.top,
            drawable.intrinsicWidth + drawableWidth,
            drawable.bounds.bottom
        )
    }

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        updateDrawableTint()
    }

    // While force-disabled, the request is remembered and applied once the button is released.
    override fun setEnabled(enabled: Boolean) {
        if (forceDisabled) {
            lastRequestedEnabled = enabled
        } else {
            // A stored request is applied instead of this call's value, then cleared.
            lastRequestedEnabled?.let {
                super.setEnabled(it)
                lastRequestedEnabled = null
            } ?: super.setEnabled(enabled)
        }
    }
}
