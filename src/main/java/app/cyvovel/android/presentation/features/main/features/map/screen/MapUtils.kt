/*
 * Builds a Mapbox MapView for Compose that survives recomposition, with the scale bar hidden,
 * padded logo and attribution, and the location puck on. A lifecycle observer forwards start, stop
 * and destroy events from the owner to the view. It is added when the effect starts and removed
 * when the effect is disposed. Camera state is written back on disposal and reapplied the next
 * time the effect runs.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.mapbox.maps.MapView
import com.mapbox.maps.plugin.attribution.attribution
import com.mapbox.maps.plugin.locationcomponent.location
import com.mapbox.maps.plugin.logo.logo
import com.mapbox.maps.plugin.scalebar.scalebar
import com.mapbox.maps.toCameraOptions

private fun lifecycleObserver(view: MapView) = createLifecycleObserver(view)

private fun createLifecycleObserver(view: MapView): LifecycleEventObserver {
    return LifecycleEventObserver { _, event -> handleLifecycleEvent(view, event) }
}

/**
 * Events other than start, stop and destroy, such as resume or pause, are ignored.
 */
private fun handleLifecycleEvent(mapView: MapView, event: Lifecycle.Event) {
    when (event) {
        Lifecycle.Event.ON_START -> mapView.onStart()
        Lifecycle.Event.ON_STOP -> mapView.onStop()
        Lifecycle.Event.ON_DESTROY -> mapView.onDestroy()
        else -> {}

    }
}

@Composable
fun rememberMapViewWithLifecycle(
    context: Context = LocalContext.current,
    owner: LifecycleOwner = LocalLifecycleOwner.current,
): MapView? {
    // In previews the function returns null without building a view, so callers must handle null.
    if (LocalInspectionMode.current) {
        return null
    }

    // remember has no keys, so later changes to context do not rebuild the view.
    val view = remember {
        MapView(context).apply {
            // Disable scale bar
            scalebar.enabled = false
            // Pad the attribution and the logo
            attribution.marginBottom = 16.dp.value
            logo.marginBottom = 16.dp.value
            logo.marginLeft = 16.dp.value
            // Show the user's location puck
            location.updateSettings {
                enabled = true
                locationPuck = locationPuck(context)
            }

        }
    }

    val lifecycle = owner.lifecycle

    // Remember camera state across configuration changes
    val cameraState = rememberSaveable {
        // The first value comes from the newly built view's own camera.
        mutableStateOf(view.mapboxMap.cameraState)
    }

    // If the owner or its lifecycle changes, disposal runs first, saving the camera and removing
    // the old observer, and then the effect reruns.
    DisposableEffect(lifecycle, view) {
        val lifecycleObserver = lifecycleObserver(view)
        // Lifecycle replays missed events to a new observer, so an owner that has already started
        // calls onStart at once.
        lifecycle.addObserver(lifecycleObserver)

        view.mapboxMap.apply {
            // Set camera on reuse
            setCamera(cameraState.value.toCameraOptions())
            // Load the map style while the map is valid
            if (isValid()) {
                loadStyle(checkMapStyle(context))
            }
        }

        onDispose {
            // Save camera state
            cameraState.value = view.mapboxMap.cameraState
            // Stop observing the lifecycle
            lifecycle.removeObserver(lifecycleObserver)
        }
    }


    return view
}
