package app.cyvovel.android.presentation.features.main.features.map.screen

import android.graphics.Bitmap
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import app.cyvovel.android.domain.features.vehicle.models.Vehicle
import app.cyvovel.android.domain.features.vehicle.models.VehicleType
import app.cyvovel.android.presentation.features.main.features.blocked.BlockedHandlerContract
import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.geojson.Point
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.MapView
import com.mapbox.maps.ViewAnnotationAnchor
import com.mapbox.maps.ViewAnnotationOptions
import com.mapbox.maps.toCameraOptions
import kotlinx.coroutines.delay

@Composable
fun MapboxUi(
    blockedPopupState: BlockedHandlerContract.State,
    onBlockedPopupEvent: (BlockedHandlerContract.Event) -> Unit,
    uiState: MapViewContract.MapUiState,
    showPermissionCheck: Boolean,
    permissionGranted: Boolean,
    map: MapView,
    onFeatureClicked: (Feature) -> Unit,
    onNewBitmap: (String, Bitmap) -> Unit,
    onMapMoved: () -> Unit,
    onCameraChange: (DoubleArray, DoubleArray, DoubleArray, DoubleArray, DoubleArray, Double) -> Unit,
    onPermissionResult: (String, Boolean) -> Unit,
    resetZoomToCity: () -> Unit,
    moveToZoneComplete: () -> Unit,
    blockedPopupVisible: Boolean,
) {
    // Bumped after each bitmap is added to the style, so the marker source effect runs again and
    // the features pick up icons that were missing before.
    var lastBitmapAddedTime by remember {
        mutableStateOf(0L)
    }

    loadMarkers(
        verifyIdExists = { id: String -> uiState.v().containsKey(id) },
        markers = uiState.P(),
        onNewBitmap = { id: String, bitmap: Bitmap ->
            onNewBitmap(id, bitmap)
            addBitmapToStyle(map = map, iconId = id, bitmap = bitmap, iconSize = 28f)
            lastBitmapAddedTime = System.currentTimeMillis()
        },
        onClick = { lastBitmapAddedTime = System.currentTimeMillis() },
    )

    // Keyed on both the marker list and the bitmap time, so the source is rebuilt when markers
    // change or a new icon arrives. Each feature gets its list index.
    LaunchedEffect(uiState.P(), lastBitmapAddedTime) {
        updateSource(
            map,
            "DEFAULT_MARKER_SOURCE_ID",
            uiState.P().mapIndexed { index, marker -> toFeature(marker, index) }
                .let { FeatureCollection.fromFeatures(it) },
        )
    }

    MarkerAnnotation(map, uiState.I(), uiState.toGeoProperty())
    MarkerAnnotation(
        map,
        uiState.m()?.let {
            // The id joins latitude and longitude as text, so latitude 52.5 and longitude 13.4
            // give "52.513.4". The same position keeps the same id, so the annotation is moved,
            // not replaced.
            Vehicle(
                id = "${it.latitude}${it.longitude}",
                lat = it.latitude,
                long = it.longitude,
                address = it.address,
                tags = emptyList(),
                vehicleType = VehicleType.GENERAL,
            )
        },
        null,
        true,
    )
    MarkerRoute(map, uiState.I())
    MarkerAnnotationUi(
        map,
        uiState.f().find { it.id == uiState.F()?.id }?.toUiState(true),
        uiState.F(),
    )

    loadGeofence(map, uiState.d(), uiState.w(), moveToZoneComplete)
    loadCities(
        map = map,
        citiesGeoJson = uiState.h(),
        currentUserCityId = uiState.T(),
        currentSelectedCityId = uiState.U(),
        moveToCity = resetZoomToCity,
    )

    // Runs only when W() is false, and moves the camera only while o() is true. Missing
    // coordinates fall back to 0.0.
    LaunchedEffect(uiState.n(), uiState.o()) {
        (if (!uiState.W()) uiState.n() else null)?.let { location ->
            val cameraOptions = CameraOptions.Builder()
                .center(Point.fromLngLat(location.lon ?: 0.0, location.lat ?: 0.0))
                .zoom(ZoomLevel.markerDetailZoomLevel)
                .build()
            when {
                uiState.o() -> map.getMapboxMap().setCamera(cameraOptions)
            }
        }
    }

    // Keyed on the map, so the click, camera, move and scale listeners are added once for each
    // MapView instance.
    LaunchedEffect(map) {
        setFeatureClickListener(
            map,
            layerIds = listOf(
                "DEFAULT_MARKER_ICON_LAYER",
                "DETAIL_MARKER_ICON_LAYER",
                "DEFAULT_CITY_ICON_LAYER",
                "DEFAULT_GEOFENCE_SOURCE_ID",
                "DEFAULT_GEOFENCE_LAYER",
            ),
            onClick = { feature: Feature -> onFeatureClicked(feature) },
        )

        with(map.getMapboxMap()) {
            addOnCameraChangeListener {
                with(cameraState.toCameraOptions()) {
                    // Bounds of a slightly zoomed-out camera and of the camera centered on the current position
                    val bounds =
                        coordinateBoundsForCamera(toBuilder().zoom(zoom?.times(0.9)).build())
                    val screenBounds = coordinateBoundsForCamera(
                        CameraOptions.Builder()
                            .center(cameraState.center)
                            .build(),
                    )

                    onCameraChange(
                        doubleArrayOf(cameraState.center.latitude(), cameraState.center.longitude()),
                        doubleArrayOf(bounds.north(), bounds.west()),
                        doubleArrayOf(bounds.south(), bounds.east()),
                        doubleArrayOf(screenBounds.north(), screenBounds.west()),
                        doubleArrayOf(screenBounds.south(), screenBounds.east()),
                        cameraState.zoom,
                    )
                }
            }
        }

        addMoveListener(map, onMapMoved)
        addScaleListener(map, onScaleBegin = onMapMoved)
    }

    BlockedHandlerUi(map, blockedPopupVisible, blockedPopupState, onBlockedPopupEvent)

    when {
        // The permission check appears only when it is requested and O() is not null.
        showPermissionCheck && uiState.O() != null -> {
            PermissionsCheck(permissionGranted, onPermissionResult, uiState)
        }
    }
}

@Composable
fun MarkerAnnotation(map: MapView, vehicle: Vehicle?, id: String?, showAddressInDetail: Boolean = false) {
    var markerContainer by remember {
        mutableStateOf<DefaultMarkerAnnotationContainer?>(null)
    }

    val context = LocalContext.current
    markerContainer.updateMarkerData(vehicle, id, showAddressInDetail)

    // Moves the existing annotation when the vehicle position changes
    LaunchedEffect(markerContainer, vehicle?.lat, vehicle?.long) {
        markerContainer?.let {
            // Moves only when the container already holds this vehicle. After a vehicle change,
            // the replacement effect places the new one.
            if (it.data?.id == vehicle?.id && vehicle?.lat != null && vehicle.long != null) {
                map.viewAnnotationManager.updateViewAnnotation(
                    it,
                    ViewAnnotationOptions.Builder()
                        .geometry(Point.fromLngLat(vehicle.long ?: 0.0, vehicle.lat ?: 0.0))
                        .allowOverlap(true)
                        .anchor(ViewAnnotationAnchor.CENTER)
                        .build(),
                )
            }
        }
    }

    // Replaces the annotation when another vehicle is shown
    LaunchedEffect(vehicle?.id) {
        with(markerContainer) {
            if (this != null) {
                // Hidden first, and removed 100 ms later, so the hide takes effect before the view
                // leaves the map.
                setShow(false)
                delay(100)
                map.viewAnnotationManager.removeViewAnnotation(this)
            }
        }

        when {
            // A null id removes the old annotation and adds no new one.
            vehicle?.id != null -> {
                markerContainer = DefaultMarkerAnnotationContainer(context = context)

                markerContainer?.let {
                    map.viewAnnotationManager.addViewAnnotation(
                        view = it,
                        options = ViewAnnotationOptions.Builder()
                            .geometry(Point.fromLngLat(vehicle.long ?: 0.0, vehicle.lat ?: 0.0))
                            .allowOverlap(true)
                            .anchor(ViewAnnotationAnchor.CENTER)
                            .build(),
                    )
                }
                // Data is set again on the new container, because the earlier call in this
                // composition still held the old one.
                markerContainer.updateMarkerData(vehicle, id, showAddressInDetail)
                // The container is shown 5 ms after it is added and filled.
                delay(5)
                markerContainer?.setShow(true)
            }
        }
    }
}
