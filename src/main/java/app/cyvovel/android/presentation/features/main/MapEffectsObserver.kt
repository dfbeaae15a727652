/*
 * Turns map-screen effects from a LiveData into actions. Sector selections go to the sector view
 * model, and a car picked for a planned reservation is handed to VehicleDetailScreenViewModel.
 * Coordinate and user-location effects animate the Mapbox camera. The observer is registered
 * before the function suspends and is removed in finally, so it lives as long as the caller's
 * coroutine. A null map view quietly drops camera effects.
 */
package app.cyvovel.android.presentation.features.main

import app.cyvovel.android.presentation.features.main.features.map.screen.MapViewContract
import app.cyvovel.android.presentation.features.main.features.map.screen.MapViewModel
import app.cyvovel.android.presentation.features.main.features.map.screen.ZoomLevel
import app.cyvovel.android.presentation.features.main.features.plannedReservations.sectorSelection.SectorSelectionContract
import app.cyvovel.android.presentation.features.main.features.plannedReservations.sectorSelection.SectorSelectionViewModel
import app.cyvovel.android.presentation.features.main.features.vehicleDetail.VehicleDetailScreenViewModel

import androidx.lifecycle.Observer
import com.mapbox.geojson.Point
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.EdgeInsets
import com.mapbox.maps.MapView
import com.mapbox.maps.plugin.animation.CameraAnimationsUtils
import com.mapbox.maps.plugin.animation.MapAnimationOptions
import kotlinx.coroutines.awaitCancellation

/**
 * Routes map effects to the sector and vehicle view models and to the camera. observeForever
 * delivers effects whatever the lifecycle state is, until the calling coroutine is cancelled,
 * which removes the observer.
 */
internal suspend fun observeMapEffects(
    mapViewModel: MapViewModel,
    mapView: MapView?,
    sectorViewModel: SectorSelectionViewModel
) {
    val observer = Observer<MapViewContract.Effect> { effect ->
        when (effect) {
            is MapViewContract.Effect.SelectSector -> {
                sectorViewModel.handleEvent(
                    SectorSelectionContract.Event.OnSectorSelected(effect.id)
                )
            }

            is MapViewContract.Effect.SelectCarForPlannedReservation -> {
                // This is called on the class, not on an instance, so no vehicle detail view model
                // has to exist here.
                VehicleDetailScreenViewModel.setPlannedReservationId(effect.reservationId)
            }

            is MapViewContract.Effect.MoveToCoordinate -> {
                // Zero padding and bearing 0 clear any earlier offset or rotation, so the target
                // is centred with north up. Point takes longitude first.
                val cameraOptions = CameraOptions.Builder()
                    .zoom(effect.zoom)
                    .padding(EdgeInsets(0.0, 0.0, 0.0, 0.0))
                    .bearing(0.0)
                    .center(Point.fromLngLat(effect.long, effect.lat))
                    .build()
                // Nothing happens when the map view or its map is unavailable; otherwise the ease
                // lasts 200 ms.
                mapView?.mapboxMap?.let { undomain ->
                    CameraAnimationsUtils.easeTo(
                        undomain,
                        cameraOptions,
                        MapAnimationOptions.Builder().duration(200).build()
                    )
                }
            }

            is MapViewContract.Effect.MoveToUserLocation -> {
                // This reads the device location as it is when the effect arrives; it is a one-off
                // snapshot, not a live stream.
                val userLocation =
                    mapViewModel.uiStateFlow.value.deviceLocation
                userLocation?.let {
                    val lng = it.lon
                    val lat = it.lat
                    // Both coordinates must be present. A location missing either one leaves the
                    // camera where it is.
                    if (lng != null && lat != null) {
                        mapView?.mapboxMap?.let { map ->
                            val cameraOptions = CameraOptions.Builder()
                                .center(Point.fromLngLat(lng, lat))
                                .zoom(ZoomLevel.markerDetailZoomLevel)
                                .build()
                            // The zoom is the fixed marker-detail level, and the ease is shorter
                            // than a coordinate move (100 ms against 200 ms).
                            CameraAnimationsUtils.easeTo(
                                map,
                                cameraOptions,
                                MapAnimationOptions.Builder().duration(100).build()
                            )
                        }
                    }
                }
            }

            else -> Unit
        }
    }
    // A newly added LiveData observer gets the latest value if one was set, so the last effect can
    // run again each time this function starts.
    mapViewModel.getEffects().observeForever(observer)
    try {
        // This suspends until the coroutine is cancelled, so the function never returns normally.
        awaitCancellation()
    } finally {
        // The finally block runs on cancellation and removes the observer, so it stops receiving
        // effects once the caller's scope ends.
        mapViewModel.getEffects().removeObserver(observer)
    }
}
