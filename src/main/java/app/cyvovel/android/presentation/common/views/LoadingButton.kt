/*
 * Two loading buttons: a view-based LoadingButton built on LoadingView, and a Compose function
 * with the same name. The view keeps its first compound drawable centered together with the text
 * and tinted to the text color, refreshing both on layout and drawable-state changes. Through
 * forceDisabled a caller such as DebounceDisableClickListener can hold it disabled; setEnabled
 * requests made meanwhile are stored and applied when it is released. The composable draws
 * uppercase text in a clickable box and blanks the text while Loader shows.
 */
package app.cyvovel.android.presentation.common.views

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.cyvovel.common.ui.CheckTypography
import app.cyvovel.common.ui.black
import app.cyvovel.common.ui.common.Loader

open class LoadingButton
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LoadingView(context, attrs, defStyleAttr) {

    init {
        // Recenters and retints after every layout change, such as new text or a new width.
        addOnLayoutChangeListener(::onLayoutChanged)
    }

    var forceDisabled: Boolean = false
    // Holds the last setEnabled value received while forceDisabled was set; null when none is
    // pending.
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
        val drawable = compoundDrawables.filterNotNull().firstOrNull() ?: return

        // Follows the text color for the current state, so the icon dims or highlights along with
        // the text.
        val color = textColors.getColorForState(drawableState, textColors.defaultColor)
        // SRC_IN paints the drawable's shape in the solid color and keeps its alpha.
        drawable.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(color, BlendModeCompat.SRC_IN)
    }

    // Positions the drawable so that it and the text are centered together.
    private fun centerCompoundDrawable() {
        val drawable = compoundDrawables.filterNotNull().firstOrNull() ?: return

        // layout stays null until the text has been laid out, and ellipsizedWidth below needs it.
        if (layout == null) return

        val paint = paint
        val buttonTextContent = text.toString()
        // Measures the text as displayed, after any transformationMethod is applied.
        val buttonTextRawWidth = paint.measureText(
            if (transformationMethod != null) transformationMethod.getTransformation(buttonTextContent, this).toString()
            else buttonTextContent
        ).toInt()
        // Ellipsized text counts only its visible width.
        val buttonTextWidth = buttonTextRawWidth.coerceAtMost(layout.ellipsizedWidth)

        // Half the free horizontal space becomes the drawable's left offset; e.g. width 300, text
        // 100, paddings 20 and 20, drawable 24, gap 8 give (300-100-20-24-8-20)/2 = 64.
        val drawableWidth = (measuredWidth - buttonTextWidth - paddingStart - drawable.intrinsicWidth - compoundDrawablePadding - paddingEnd) / 2

        drawable.setBounds(
            drawableWidth,
            drawable.bounds.top,
            drawable.intrinsicWidth + drawableWidth,
            drawable.bounds.bottom
        )
    }

    // Retints on state changes such as pressed or disabled, not only on layout.
    override fun drawableStateChanged() {
        super.drawableStateChanged()
        updateDrawableTint()
    }

    // While force-disabled, the request is remembered and applied once the button is released.
    override fun setEnabled(enabled: Boolean) {
        if (forceDisabled) {
            lastRequestedEnabled = enabled
        } else {
            // A stored request wins over the current argument: setEnabled(false) during the wait
            // followed by setEnabled(true) from the listener leaves the button disabled.
            lastRequestedEnabled?.let {
                super.setEnabled(it)
                lastRequestedEnabled = null
            } ?: super.setEnabled(enabled)
        }
    }
}

/**
 * Stateless Compose button; the caller owns isLoading and enabled and handles onClick.
 */
@Composable
fun LoadingButton(
    modifier: Modifier = Modifier.padding(16.dp, 0.dp, 16.dp, 0.dp),
    textModifier: Modifier = Modifier.fillMaxWidth()
        .defaultMinSize(minHeight = 56.dp)
        .border(2.dp, Color.White),
    isLoading: Boolean,
    text: String,
    onClick: () -> Unit,
    style: TextStyle = CheckTypography.legacyButton(LocalContext.current),
    loaderColor: Color = black,
    enabled: Boolean = true
) {
    Box(
        modifier = modifier.clickable(enabled = enabled) { onClick.invoke() },
        contentAlignment = Alignment.TopStart
    ) {
        Text(
            text = if (isLoading) "" else text.uppercase(),
            modifier = textModifier.defaultMinSize(minHeight = 56.dp)
                .wrapContentSize(Alignment.Center),
            style = style.copy(
                color = if (enabled) {
                    style.color
                } else {
                    // When disabled, the text is drawn at half alpha and the box ignores clicks.
                    style.color.copy(alpha = 0.5f)
                }
            ),
            textAlign = TextAlign.Center
        )
        // Drawn after Text, so the loader sits on top of it within the Box.
        Loader(isLoading, loaderColor)
    }
}
