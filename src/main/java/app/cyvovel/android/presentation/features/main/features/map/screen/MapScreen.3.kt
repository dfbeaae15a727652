package app.cyvovel.android.presentation.features.main.features.map.screen

import android.Manifest
import android.os.Build
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.cyvovel.android.R
import app.cyvovel.android.domain.features.vehicle.models.Vehicle
import app.cyvovel.android.presentation.common.ext.requirePermissions
import app.cyvovel.common.ui.common.Button
import app.cyvovel.common.ui.white
import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.maps.MapView

private fun MutableState<DefaultMarkerAnnotationContainer?>.storeMarkerContainer(
    container: DefaultMarkerAnnotationContainer
) {
    value = container
}

private fun updateData(
    vehicle: Vehicle?,
    address: String,
    isCloseEnabled: Boolean,
    state: MutableState<DefaultMarkerAnnotationContainer?>
) {
    // A null vehicle leaves the marker untouched.
    vehicle?.let {
        // Only refresh the marker when it is empty or already shows this vehicle.
        if (getMarkerAnnotationContainer(state)?.data?.vehicleId.let { id -> id == null || id == it.id }) {
            // The whole data object is replaced. A marker already showing another vehicle keeps
            // its data, and with no container nothing is written.
            getMarkerAnnotationContainer(state)?.data = MarkerAnnotationViewData(
                vehicleId = it.id,
                address = address,
                engineAddress = it.address.orEmpty(),
                amountOfEnergy = it.coins,
                isCloseEnabled = isCloseEnabled,
                vehicleType = it.type
            )
        }
    }
}

@Composable
fun MarkerRoute(
    map: MapView,
    vehicle: Vehicle?
) {
    // Reruns only when the route value changes.
    LaunchedEffect(key1 = vehicle?.route) {
        // A null vehicle or route yields an empty collection, so the route source is cleared
        // rather than left showing the previous route.
        val featureCollection = vehicle?.route?.toFeature()?.let(FeatureCollection::fromFeature)
            ?: FeatureCollection.fromFeatures(emptyArray<Feature>())
        map.updateSource(
            sourceId = "DEFAULT_ROUTE_SOURCE_ID",
            featureCollection = featureCollection
        )
    }
}

@Composable
private fun Menu(
    visible: Boolean,
    state: MapViewContract.MapUiState,
    onClick: () -> Unit,
    onLongClick: () -> Unit
) {
    // The menu hides while the overlay is expanded, and the extra action below follows the same
    // rule.
    AnimatedVisibility(
        visible = visible && !state.overlayState.isExpanded,
        enter = fadeIn()
    ) {
        Column(
            modifier = Modifier
                .padding(24.dp)
                .width(56.dp)
        ) {
            // Unbounded wrapping lets the offset badge draw past the 56dp button bounds.
            Box(
                modifier = Modifier
                    .wrapContentSize(unbounded = true),
                contentAlignment = Alignment.TopEnd
            ) {
                Button(
                    onClick = onClick,
                    modifier = Modifier
                        .padding(top = 0.dp, bottom = 1.dp)
                        .size(56.dp)
                        .background(
                            color = MaterialTheme.colorScheme.primary
                        )
                ) {
                    Icon(
                        modifier = Modifier,
                        painter = painterResource(id = R.drawable.icon_menu),
                        tint = Color.White,
                        contentDescription = null
                    )
                }
                // Badge dot on the menu button.
                if (state.hasMenuBadge) {
                    // Shifted 4dp right and up from the top-end corner. A 13dp corner radius on a
                    // 13dp box draws a circle.
                    Box(
                        modifier = Modifier
                            .offset(x = 4.dp, y = (-4).dp)
                            .size(13.dp)
                            .background(
                                color = white,
                                shape = RoundedCornerShape(13.dp)
                            )
                    )
                }
            }
            AnimatedVisibility(
                visible = state.menuState.isExtraActionVisible && !state.overlayState.isExpanded
            ) {
                Button(onClick = onLongClick) {}
            }
        }
    }
}

@Composable
private fun PermissionsCheck(
    visible: Boolean,
    onResult: (Boolean, isRejectable: Boolean?) -> Unit,
    state: MapViewContract.MapUiState
) {
    val permissions = listOf(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION
    )

    // The location request runs only while visible. The notification request below runs on every
    // composition, gated only by its own isRequired.
    if (visible) {
        // Keyed on onResult, so the same lambda is reused across recompositions until the callback
        // changes.
        val onGranted = remember(onResult) {
            { isRejectable: Boolean -> onResult(true, isRejectable) }
        }
        // A denial always reports isRejectable as null.
        val onDenied = remember(onResult) {
            { isGranted: Boolean -> onResult(false, null) }
        }
        requirePermissions(
            isRequired = visible,
            onGranted = onGranted,
            onDenied = onDenied,
            permissions = permissions
        )
    }

    requirePermissions(
        isRequired = state.notificationPermissionRequest != null,
        onGranted = {},
        onDenied = {},
        permissions = if (Build.VERSION.SDK_INT >= 33) {
            listOf(Manifest.permission.POST_NOTIFICATIONS)
        } else {
            listOf()
        }
    )
}
