/*
 * Scroll view that reports a color read from its XML attributes, defaulting to white, as its solid
 * color, which ScrollView uses when drawing its fading edges.
 */
package app.cyvovel.android.presentation.common.views

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

import app.cyvovel.android.R

open class FadingEdgeScrollView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ScrollView(context, attrs, defStyleAttr) {

    var fadingEdgeColor: Int? = null

    init {
        // A null AttributeSet throws here, so this view can only be built with attributes, as from
        // XML.
        val typedArray = attrs
            ?.let { context.theme.obtainStyledAttributes(it, R.styleable.FadingEdgeScrollView, 0, 0) }
            ?: throw IllegalArgumentException("Must have to pass the attributes")

        // Index 0 is the first attribute of the FadingEdgeScrollView styleable.
        fadingEdgeColor = typedArray.getColor(
            0,
            resources.getColor(R.color.white, null)
        )
        typedArray.recycle()
    }

    override fun getSolidColor(): Int {
        return fadingEdgeColor ?: super.getSolidColor()
    }
}
