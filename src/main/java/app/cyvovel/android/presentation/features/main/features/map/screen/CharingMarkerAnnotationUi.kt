/*
 * Shows a charging-point icon as a Mapbox view annotation anchored by its bottom at the point's
 * coordinates. Each new markerState removes the previous annotation view and, if the state is not
 * null, adds a new 40 dp ComposeView. When the charging point id changes, the icon is hidden. When
 * the charging point changes in any way, the existing annotation is moved and revealed again after
 * 50 ms. The three effects share markerView and visible through remembered state.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import android.view.View
import android.widget.FrameLayout
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import app.cyvovel.android.domain.features.city.models.ChargingPoint
import com.mapbox.geojson.Point
import com.mapbox.maps.MapView
import com.mapbox.maps.ViewAnnotationAnchor
import com.mapbox.maps.ViewAnnotationOptions
import kotlinx.coroutines.delay

@Composable
fun ChargeMarkerAnnotationUi(
    map: MapView,
    markerState: MarkerUiState?,
    chargingPoint: ChargingPoint?
) {
    val ctx = LocalContext.current
    val density = LocalDensity.current

    var markerView by remember { mutableStateOf<View?>(null) }
    var visible by remember { mutableStateOf(false) }

    // This effect is keyed on markerState, so it runs again for every new state and removes the
    // old view first.
    LaunchedEffect(markerState) {
        markerView?.let { map.viewAnnotationManager.removeViewAnnotation(it) }

        if (markerState != null) {
            val compose = ComposeView(ctx).apply {
                id = View.generateViewId()
                setContent {
                    // AnimatedVisibility reads the visible state, so the effects below can toggle
                    // it: the icon slides in from its full height below and disappears at once,
                    // because the exit tween lasts 0 ms.
                    AnimatedVisibility(
                        visible = visible,
                        enter = slideInVertically(initialOffsetY = { it }),
                        exit = slideOutVertically(animationSpec = tween(0))
                    ) {
                        ChargingIconLambda1()
                    }
                }
            }
            // For example, at density 2.75, 40 dp becomes 110 px.
            val pxSize = with(density) { 40.dp.toPx().toInt() }
            compose.layoutParams = FrameLayout.LayoutParams(pxSize, pxSize)

            val options = ViewAnnotationOptions.Builder()
                .geometry(Point.fromLngLat(chargingPoint?.long?:0.0, chargingPoint?.lat?:0.0))
                .allowOverlap(true)
                .anchor(ViewAnnotationAnchor.BOTTOM)
                .build()

            map.viewAnnotationManager.addViewAnnotation(compose, options)
            markerView = compose
        }
    }

    // This effect is keyed on the id only, so a different point hides the icon, but an update of
    // the same point does not.
    LaunchedEffect(chargingPoint?.id) {
        visible = false
    }

    LaunchedEffect(chargingPoint) {
        // Before the first annotation exists, this effect does nothing.
        markerView?.let {
            val options = ViewAnnotationOptions.Builder()
                .geometry(Point.fromLngLat(chargingPoint?.long?:0.0, chargingPoint?.lat?:0.0))
                .anchor(ViewAnnotationAnchor.BOTTOM)
                .allowOverlap(true)
                .build()

            map.viewAnnotationManager.updateViewAnnotation(it, options)

            // The pause keeps the hide from the id effect apart from this reveal, so the enter
            // slide can play again at the new position.
            delay(50)
            visible = true
        }
    }
}
