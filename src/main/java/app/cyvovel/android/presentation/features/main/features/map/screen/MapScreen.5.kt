package app.cyvovel.android.presentation.features.main.features.map.screen

import android.graphics.Bitmap
import androidx.compose.animation.core.animateIntOffsetAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import app.cyvovel.android.data.features.vehicle.datasource.entities.GeofencePresentation
import app.cyvovel.android.presentation.common.analytics.TrackingEvent
import app.cyvovel.android.presentation.common.analytics.tracking
import app.cyvovel.common.ui.black
import app.cyvovel.common.ui.white
import app.cyvovel.common.ui.common.Button
import com.mapbox.geojson.FeatureCollection
import com.mapbox.maps.MapView
import java.util.LinkedList

@Composable
fun LoadGeofence(
    map: MapView,
    geofence: GeofencePresentation?,
    name: String?,
    moveToZoneComplete: () -> Unit
) {
    LaunchedEffect(geofence) {
        try {
            // A null geofence gives an empty collection, so the source is emptied rather than left
            // showing the old zone.
            val collection = geofence?.features
                ?: FeatureCollection.fromFeatures(emptyList())

            updateSource(
                mapView = map,
                sourceId = "DEFAULT_GEOFENCE_SOURCE_ID",
                features = collection
            )
        } catch (e: Exception) {
            // Failures are only logged and never rethrown.
            e.printStackTrace()
        }
    }
}

@Composable
fun LoadMarkers(
    verifyIdExists: (String) -> Boolean,
    markers: List<MarkerData>,
    onNewBitmap: (id: String, bitmap: Bitmap) -> Unit,
    onNewRenderStarted: () -> Unit
) {
    val markerUiState = remember { mutableStateOf<MarkerUiState?>(null) }
    val markersQueue = remember { LinkedList<MarkerUiState>() }

    // When markers change or this leaves composition, a render still in progress is dropped.
    DisposableEffect(markers) {
        onDispose {
            setMarkerUiState(markerUiState, null)
        }
    }

    LaunchedEffect(markers) {
        // Every marker is queued twice. All toUiState(true) entries come before any
        // toUiState(false) entry.
        val list = markers.map {
            it.toUiState(true)
        } + markers.map {
            it.toUiState(false)
        }

        // Dropping the current marker and the old queue keeps markers from the previous list from
        // being rendered after the list changes.
        setMarkerUiState(markerUiState, null)
        markersQueue.clear()
        markersQueue.addAll(list)
    }

    // Keyed on the current marker, so this reruns whenever it goes back to null and pulls the next
    // one. Markers render one at a time.
    LaunchedEffect(Unit, getMarkerUiState(markerUiState), markers) {
        if (getMarkerUiState(markerUiState) == null) {
            // Skip queued markers whose id is already known
            var markerMaybe: MarkerUiState? = null
            // markerMaybe starts null, so at least one poll always happens. Ids that
            // verifyIdExists reports are skipped. An empty queue leaves null, so nothing is drawn.
            while (markersQueue.isNotEmpty() && (markerMaybe == null || verifyIdExists.invoke(markerMaybe.id))) {
                markerMaybe = markersQueue.poll()
            }
            setMarkerUiState(markerUiState, markerMaybe)
        }
    }

    getMarkerUiState(markerUiState)?.let {
        drawMarker(
            it,
            onBitmapReady = { id, bitmap ->
                onNewBitmap.invoke(id, bitmap)
                setMarkerUiState(markerUiState, null)
            },
            onNewRenderStarted
        )
    }
}

private fun getMarkerUiState(state: MutableState<MarkerUiState?>): MarkerUiState? = state.value

private fun setMarkerUiState(state: MutableState<MarkerUiState?>, markerUiState: MarkerUiState?) {
    state.value = markerUiState
}

@Composable
fun LocationButton(
    modifier: Modifier = Modifier,
    offsetState: State<IntOffset> = animateIntOffsetAsState(IntOffset(0, 0)),
    onLocationRequest: () -> Unit
) {
    Button(
        onClick = {
            onLocationRequest.invoke()
            tracking.track(TrackingEvent.mapMyLocation)
        },
        modifier = modifier
            .offset { offsetState.value }
            .shadow(
                elevation = 12.dp,
                shape = CircleShape
            )
            .background(color = MaterialTheme.colorScheme.surface)
            .clip(shape = CircleShape)
            .size(52.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = white,
            contentColor = black
        ),
        content = {
            Icon(imageVector = Icons.Default.LocationOn, contentDescription = null)
        }
    )
}
