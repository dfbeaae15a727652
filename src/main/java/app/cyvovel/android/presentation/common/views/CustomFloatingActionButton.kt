/*
 * Draws a right-arrow icon centred on top of a LoadingButton, tinted with the button's text colour
 * for its current drawable state. The icon is not drawn while isLoading() is true. The tint is set
 * once at construction and set again on every draw, so state changes such as pressed or disabled
 * also reach the icon.
 */
package app.cyvovel.android.presentation.common.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import app.cyvovel.android.R

class CustomFloatingActionButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LoadingButton(context, attrs, defStyleAttr) {

    var arrowIcon: Drawable? = null

    init {
        arrowIcon =
            ResourcesCompat.getDrawable(
                resources,
                R.drawable.ic_arrow_right_light,
                null,
            )
        arrowIcon?.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(textColors.getColorForState(drawableState, textColors.defaultColor), BlendModeCompat.SRC_IN)
    }

    override fun onDraw(canvas: Canvas) {
        // The parent draws first, so the arrow is painted over the button's own content.
        super.onDraw(canvas)
        arrowIcon?.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(textColors.getColorForState(drawableState, textColors.defaultColor), BlendModeCompat.SRC_IN)

        // The icon is hidden while the button shows its loading state
        if(!isLoading()) {
            arrowIcon?.apply {
                // Padding moves each edge inward. For example, with width 56, intrinsic width 24
                // and 4 padding on both sides, left is 4+16=20 and right is 56-4-16=36. The icon
                // is then 16 wide.
                setBounds(
                    0 + paddingStart + ((width - intrinsicWidth) / 2),
                    0 + paddingTop + ((height - intrinsicHeight) / 2),
                    width - paddingEnd - (width - intrinsicWidth) / 2,
                    height - paddingBottom - (height - intrinsicHeight) / 2
                )
                draw(canvas)
            }
        }
    }
}
