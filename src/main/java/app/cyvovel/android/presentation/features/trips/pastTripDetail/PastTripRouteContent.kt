/*
 * Shows a map view inside a box whose height follows a shared Boolean state. It fills the whole
 * box when the state is true and 65 percent of the available height when it is false.
 */
package app.cyvovel.android.presentation.features.trips.pastTripDetail

import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.mapbox.maps.MapView

private class PastTripRouteContent(
    private val state: MutableState<Boolean>,
    private val mapView: MapView?,
) {
    /**
     * Must be called inside BoxWithConstraints, since maxHeight comes from that scope.
     */
    @Composable
    fun BoxWithConstraintsScope.renderContent() {
        val modifier =
            Modifier
                .fillMaxWidth()
                .then(
                    if (state.value) {
                        Modifier.fillMaxSize()
                    } else {
                        // For example, a maxHeight of 800 dp gives the map 520 dp.
                        Modifier.height(maxHeight * 0.65f)
                    },
                ).background(MaterialTheme.colorScheme.background)

        // The factory runs once when the AndroidView is created; if mapView is null, a blank View
        // fills the same space instead.
        AndroidView(
            factory = { context ->
                // Detach the shared map view from any previous parent before reusing it
                mapView?.apply {
                    (parent as? ViewGroup)?.removeView(this)
                } ?: View(context)
            },
            modifier = modifier,
        )
    }
}
