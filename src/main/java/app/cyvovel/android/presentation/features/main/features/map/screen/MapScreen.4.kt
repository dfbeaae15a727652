package app.cyvovel.android.presentation.features.main.features.map.screen

import android.graphics.Bitmap
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.cyvovel.android.domain.features.city.models.City
import app.cyvovel.android.domain.features.users.usecases.CoinMeterSettings
import app.cyvovel.android.presentation.common.analytics.TrackingEvent
import app.cyvovel.android.presentation.common.analytics.tracker
import app.cyvovel.android.presentation.common.ext.toBitmap
import app.cyvovel.android.presentation.features.main.CoinMeter
import com.mapbox.geojson.FeatureCollection
import com.mapbox.geojson.Point
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.MapView

/**
 * Duration of the coin meter's slide transitions
 */
private const val FADE_IN_OUT_MILLIS = 2000

/**
 * Hosts the marker's Compose content in a ComposeView and reports it as a bitmap.
 */
@Composable
fun DrawMarker(
    markerUiState: MarkerUiState,
    onBitmapReady: (String, Bitmap) -> Unit,
    onStartRendering: () -> Unit
) {
    val context = LocalContext.current
    // factory runs once per view, so onStartRendering fires once, before the first bitmap is taken
    // in update.
    AndroidView(
        factory = {
            onStartRendering()
            ComposeView(context).apply {
                setContent { MarkerContent(markerUiState) }
            }
        },
        update = { view ->
            // Render the composed marker into a bitmap and hand it over
            val bitmap = view.toBitmap()
            if (bitmap != null) {
                // Bitmaps are reported under the marker id, so the receiver can match them to
                // markers.
                onBitmapReady(markerUiState.id, bitmap)
            }
        }
    )
}

@Composable
fun LegacyCoinMeter(
    isVisible: Boolean,
    coinMeterSettings: CoinMeterSettings,
    onMeterOffset: (Int) -> Unit,
    showCoinsScreen: () -> Unit
) {
    // Meter view, set once the AndroidView has created it
    var coinMeter by remember { mutableStateOf<CoinMeter?>(null) }

    // Keyed on coinMeter as well, so settings that arrive before the view exists are applied once
    // the factory stores the meter. Until then the call is skipped.
    LaunchedEffect(coinMeterSettings, coinMeter) {
        // Update meter once it is available
        val loyaltySettings = coinMeterSettings.loyaltySettings
        val userHasFreeTrips = coinMeterSettings.userHasFreeTrips
        coinMeter?.update(loyaltySettings, userHasFreeTrips)
    }

    // Coin meter slides in and out with its visibility
    AnimatedVisibility(
        visible = isVisible,
        enter = slideInHorizontally(tween(durationMillis = FADE_IN_OUT_MILLIS, delayMillis = 0)) { it },
        exit = slideOutHorizontally(tween(durationMillis = FADE_IN_OUT_MILLIS, delayMillis = 0)) { it }
    ) {
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            // Updates go through the effect above rather than through update, which is empty.
            AndroidView(
                factory = { context ->
                    CoinMeter(context, onMeterOffset).also { meter -> coinMeter = meter }
                },
                modifier = Modifier
                    .padding(top = 24.dp)
                    .clip(RoundedCornerShape(topStart = 50.dp, bottomStart = 50.dp))
                    .clickable { showCoinsScreen() },
                update = {}
            )
        }
    }
}

@Composable
fun LoadCities(
    map: MapView,
    cities: List<City>,
    zoomToCities: Boolean,
    selectedCityId: String? = null,
    resetZoomToCity: () -> Unit
) {
    // Keyed only on cities. zoomToCities is read when the list changes, not when the flag alone
    // changes.
    LaunchedEffect(cities) {
        // Each city's feature gets its position in the list.
        val features = cities.mapIndexed { index, city -> city.toFeature(index) }
        val collection = FeatureCollection.fromFeatures(features)
        map.setGeoJsonSource("DEFAULT_CITY_SOURCE_ID", collection)
        if (zoomToCities) {
            // Fit the camera around all loaded cities
            map.zoomToPoints(
                cities.map { city ->
                    Point.fromLngLat(
                        city.location?.longitude ?: 0.0,
                        city.location?.latitude ?: 0.0
                    )
                }
            )
        }
    }

    LaunchedEffect(selectedCityId) {
        if (selectedCityId != null) {
            tracker().track(TrackingEvent.citySelected())
            // selectedCityId must belong to cities, or first throws NoSuchElementException.
            val city = cities.first { it.id == selectedCityId }
            val options = CameraOptions.Builder()
                .center(
                    Point.fromLngLat(
                        city.location?.longitude ?: 0.0,
                        city.location?.latitude ?: 0.0
                    )
                )
                .zoom(ZoomLevel.cityMapZoomLevel)
                .build()
            map.getMapboxMap().setCamera(options)
            resetZoomToCity()
        }
    }
}
