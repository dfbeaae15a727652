/*
 * Wraps a Compose marker annotation in a classic Android View so map annotation code can attach it
 * like any other view. The data and show properties are backed by Compose mutable state, so
 * setting either one from outside recomposes Content, which draws MarkerAnnotationUi only while
 * data is non-null.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.AbstractComposeView

class DefaultMarkerAnnotationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AbstractComposeView(context, attrs, defStyleAttr) {

    private val dataState = mutableStateOf<MarkerAnnotationViewData?>(null)
    private val showState = mutableStateOf(false)

    var data: MarkerAnnotationViewData?
        get() = dataState.value
        set(value) {
            dataState.value = value
        }

    var show: Boolean
        get() = showState.value
        set(value) {
            showState.value = value
        }

    init {
        // Wrap-content parameters are set at construction so the view is sized to the composed
        // marker.
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    @Composable
    override fun Content() {
        // With null data nothing is composed and the view stays empty.
        data?.let {
            MarkerAnnotationUi(
                hint = it.prefix,
                label = it.label,
                expanded = show,
                speedLimit = it.coins,
                vehicleType = it.vehicleType,
            )
        }

    }

}
