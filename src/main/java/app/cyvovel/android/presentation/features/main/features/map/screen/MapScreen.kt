package app.cyvovel.android.presentation.features.main.features.map.screen

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.navigation.NavController
import app.cyvovel.android.R
import app.cyvovel.android.presentation.common.ext.localizedStringRes
import app.cyvovel.android.presentation.features.main.ComposeMainActions
import app.cyvovel.android.presentation.features.main.MainActions
import app.cyvovel.android.presentation.features.main.features.event.loyalty.LoyaltyDialogFromEvent
import app.cyvovel.android.presentation.features.main.features.menu.MenuContract
import app.cyvovel.android.presentation.features.main.features.menu.MenuScreen
import app.cyvovel.android.presentation.features.main.features.menu.MenuScreenViewModel
import app.cyvovel.android.presentation.features.main.features.trip.currentTrip.currentTripScreen
import app.cyvovel.android.presentation.features.main.features.vehicleDetail.ReservationToastMessage
import app.cyvovel.android.presentation.features.main.features.vehicleDetail.VehicleDetailScreen
import app.cyvovel.android.presentation.features.main.features.vehicleDetail.VehicleDetailScreenViewModel
import app.cyvovel.android.presentation.features.main.features.vehicleDetail.VehicleDetailsContract
import app.cyvovel.android.presentation.features.main.features.vehicleDetail.phone.phoneCodeVerificationPopup
import app.cyvovel.android.presentation.features.main.features.vehicleDetail.phone.phoneVerificationPopup
import org.koin.androidx.compose.getViewModel
import java.util.LinkedList
import android.graphics.Bitmap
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
import android.Manifest
import android.os.Build
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import app.cyvovel.android.presentation.common.ext.requirePermissions
import app.cyvovel.common.ui.common.Button
import app.cyvovel.common.ui.white
import androidx.compose.animation.core.tween
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.viewinterop.AndroidView
import app.cyvovel.android.domain.features.city.models.City
import app.cyvovel.android.domain.features.users.usecases.CoinMeterSettings
import app.cyvovel.android.presentation.common.analytics.TrackingEvent
import app.cyvovel.android.presentation.common.analytics.tracker
import app.cyvovel.android.presentation.common.ext.toBitmap
import app.cyvovel.android.presentation.features.main.CoinMeter
import androidx.compose.animation.core.animateIntOffsetAsState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.State
import androidx.compose.ui.unit.IntOffset
import app.cyvovel.android.data.features.vehicle.datasource.entities.GeofencePresentation
import app.cyvovel.android.presentation.common.analytics.tracking
import app.cyvovel.common.ui.black
import android.os.CountDownTimer
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidViewBinding
import app.cyvovel.android.databinding.LayoutCoinProgressBinding
import app.cyvovel.android.presentation.common.ext.localizedStringKey
import app.cyvovel.android.presentation.common.ext.openUrl
import coil.compose.AsyncImage
import com.ireward.htmlcompose.HtmlText
import kotlin.jvm.internal.Ref
import androidx.compose.foundation.layout.BoxWithConstraints

@Composable
private fun MapUi(
    rangeTooltipConfig: Boolean,
    state: MapViewContract.MapUiState,
    onLocationPermissionNeeded: () -> Unit,
    onNavigateBackFromMap: (String) -> Unit,
    onCurrentTripViewVisible: (String?, String) -> Unit,
    onFachierenTooltipVisible: (Boolean) -> Unit,
    onEvent: (MapViewContract.Event) -> Unit,
    isVehicleDetailsVisible: Boolean,
    onVehicleDetailsDismissed: () -> Unit,
    isMapTransparent: Boolean,
    onSetMapTransparent: () -> Unit,
    onPhoneVerificationTriggered: (String?) -> Unit,
    onNavigateToPayment: () -> Unit,
    onNavigateToGetBooked: () -> Unit,
    onNavigateToPrivacy: (String) -> Unit,
    mainActions: MainActions,
    composeMainActions: ComposeMainActions,
    navigationController: NavController,
    onNavigateToPrivacySettings: () -> Unit,
    onNavigateWithId: ((Int) -> Unit)? = null,
    onNavigateBack: () -> Unit,
    onNavigateToSettings: () -> Unit,
    onNavigateToBilling: (String?, String?, String?, String?) -> Unit,
    onNavigateToAutoUnlock: () -> Unit,
    onNavigateToReservation: () -> Unit,
    onNavigateToVerification: () -> Unit,
    reservationData: ReservationUi,
    mapContent: @Composable () -> Unit,
    onChangeMapUi: (MapViewContract.Event) -> Unit,
) {
    // Notification queue to show alerts one at a time
    var currentNotification: MapNotification? by remember { mutableStateOf(null) }
    // The queue is a plain list, not snapshot state, so adding to it does not by itself recompose;
    // its size is only read as an effect key when something else recomposes this function.
    val notificationQueue = remember { LinkedList<MapNotification>() }

    val context = LocalContext.current

    // Keyed on the notification value, so the same notification arriving twice in a row is queued
    // once; a null notification adds nothing and removes nothing.
    LaunchedEffect(state.notification) {
        val notification = state.notification
        if (notification != null) {
            notificationQueue.add(notification)
        }
    }

    // Re-runs when the shown notification is cleared, so clearing it is what pulls the next one
    // off the queue.
    LaunchedEffect(
        currentNotification,
        state.notification,
        notificationQueue.size,
    ) {
        if (currentNotification == null) {
            // poll() returns null on an empty queue, so nothing shows until another notification
            // is queued.
            currentNotification = notificationQueue.poll()
        }
    }

    Box(
        modifier = Modifier
            .testTag("MapScreen")
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background),
    ) {
        // 1.
        // Map behind content
        mapContent()

        val animationCounter: MutableState<Int> = remember { mutableStateOf(0) }

        // 2.
        // Map overlays
        // 2.1
        // Message banners
        val dismiss = remember(onNavigateBack) {
            {
                // dismiss current, then try show next if any
                currentNotification = null
                onNavigateBack.invoke()
            }
        }
        // Dismissing a banner clears it before navigating back, so the polling effect above can
        // show the next queued notification.
        MapUiBody(
            rangeTooltipConfig,
            state,
            onVehicleDetailsDismissed,
            onLocationPermissionNeeded,
            onNavigateToPayment,
            onSetMapTransparent,
            onPhoneVerificationTriggered,
            onNavigateToGetBooked,
            onNavigateToPrivacy,
            isVehicleDetailsVisible,
            currentNotification,
            dismiss,
            onNavigateToSettings,
            onNavigateToReservation,
            onNavigateToVerification,
            onChangeMapUi,
        )

        val alreadySeenIncentivesState: MutableState<Boolean> =
            remember { mutableStateOf(false) }
        // The key never changes, so this runs once; leaving composition resets the flag, which
        // hides vehicle details.
        DisposableEffect(true) {
            onDispose {
                alreadySeenIncentivesState.value = false
            }
        }

        // Any change to the details flag, shown or hidden, resets the counter to 0 until the
        // details report a height again.
        LaunchedEffect(alreadySeenIncentivesState.value) {
            animationCounter.value = 0
        }
        LaunchedEffect(state.isVehicleSelected) {
            // The details flag follows the selection, and the close callback below also sets it to
            // false directly.
            alreadySeenIncentivesState.value = state.isVehicleSelected
        }
        // A reservation message with its flag set is passed on right away
        LaunchedEffect(state.reservationMessage) {
            // The Boolean in the pair picks the path: true forwards the message and navigates
            // right away, false shows it as a toast below.
            if (state.reservationMessage?.second == true) {
                onCurrentTripViewVisible.invoke(null, state.reservationMessage!!.first)
                onNavigateToPrivacySettings.invoke()
            }
        }

        // 2.2
        // Bottom overlays
        Column(
            modifier = Modifier.align(Alignment.BottomCenter),
        ) {
            val reservationMessage = state.reservationMessage
            if (reservationMessage != null) {
                // Hidden when the flag is true, because that case was already handled by the
                // effect above.
                AnimatedVisibility(visible = !reservationMessage.second) {
                    ReservationToastMessage(
                        icon = R.drawable.ic_warning,
                        title = "",
                        text = reservationMessage.first,
                        button = localizedStringRes(id = R.string.general_ok),
                        onClick = { onNavigateToPrivacySettings.invoke() },
                    )
                }
            }

            // Both the destination and its route must be set for the navigation row to show.
            AnimatedVisibility(
                visible = state.destination != null && state.destinationRoute != null,
            ) {
                Row(
                    modifier = Modifier
                        .padding(24.dp)
                        .fillMaxWidth()
                        .shadow(4.dp)
                        .clickable {
                            // Read with a null check because the row stays composed while its exit
                            // animation runs after the destination is cleared.
                            state.destination?.let { context.openNavigation(it) }
                        }
                        .background(MaterialTheme.colorScheme.background),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .padding(16.dp),
                    ) {
                        Text(
                            localizedStringRes(R.string.destination_input_navigate_label),
                            modifier = Modifier.fillMaxWidth(),
                            style = MaterialTheme.typography.bodyLarge,
                        )

                        // Falls back to an empty string for the same reason: the text is still
                        // drawn during the exit animation.
                        Text(
                            state.destination?.address ?: "",
                            modifier = Modifier.fillMaxWidth(),
                            style = MaterialTheme.typography.labelMedium,
                        )
                    }
                    Image(
                        painter = painterResource(R.drawable.ic_new_arrow_right),
                        contentDescription = null,
                        modifier = Modifier
                            .size(24.dp)
                            .padding(end = 16.dp),
                    )
                }
            }
            // Reports the trip panel's height in pixels on every size change; the slide offset is
            // the panel's full height, so it enters from below the bottom edge.
            AnimatedVisibility(
                visible = state.isCurrentTripVisible,
                modifier = Modifier.onSizeChanged { onNavigateWithId?.invoke(it.height) },
                enter = slideInVertically { it },
                exit = slideOutVertically { it },
            ) {
                currentTripScreen(
                    mainActions = mainActions,
                    onBack = onNavigateBackFromMap,
                    onShow = onNavigateToBilling,
                    onDone = onNavigateToAutoUnlock,
                    onCancel = onNavigateBack,
                    enabled = false
                )
            }
        }

        // Vehicle details
        if (alreadySeenIncentivesState.value) {
            // Created only while the details flag is true, since this block leaves composition
            // when the flag is false.
            val vehicleDetailViewModel = getViewModel<VehicleDetailScreenViewModel>()

            val vehicleDetailUiState: VehicleDetailsContract.VehicleDetailUiState =
                vehicleDetailViewModel.uiState.collectAsState().value
            VehicleDetailScreen(
                vehicleDetailViewModel,
                onEvent,
                {
                    // Closing clears the view model selection, then deselects on the map, then
                    // hides details and the tooltip.
                    vehicleDetailViewModel.clearSelection()
                    onChangeMapUi.invoke(MapViewContract.Event.DeselectVehicle)
                    alreadySeenIncentivesState.value = false
                    onFachierenTooltipVisible.invoke(false)
                },
                { _: Int, height: Int ->
                    onNavigateWithId?.invoke(height)
                    // Keeps the last reported details height; it falls back to 0 when the details
                    // flag changes.
                    animationCounter.value = height
                },
                { notification: MapNotification -> notificationQueue.add(notification) },
                {
                    phoneVerificationPopup(
                        { vehicleDetailViewModel.onPhoneVerificationConfirmed() },
                        { vehicleDetailViewModel.onPhoneVerificationDismissed() },
                    )
                },
                {
                    phoneCodeVerificationPopup(
                        { vehicleDetailViewModel.onPhoneCodeConfirmed() },
                        { vehicleDetailViewModel.onPhoneCodeDismissed() },
                    )
                },
                {},
                {
                    MapActionButton({ mainActions.openCoinMeter() })
                },
            )
        }

        // Planned reservation steps
        AnimatedVisibility(
            visible = state.plannedReservation.step == MapViewContract.MapUiState.PlannedReservationStep.DATE_AND_TIME,
            enter = slideInVertically { it },
            exit = slideOutVertically { it },
        ) {
            // Each block shows only when the step equals its own value, so at most one step is
            // shown; the old one slides out while the new one slides in.
            reservationData.dateAndTime()
        }
        AnimatedVisibility(
            visible = state.plannedReservation.step == MapViewContract.MapUiState.PlannedReservationStep.PASS,
            enter = slideInVertically { it },
            exit = slideOutVertically { it },
        ) {
            reservationData.pass()
        }
        AnimatedVisibility(
            visible = state.plannedReservation.step == MapViewContract.MapUiState.PlannedReservationStep.SECTOR,
            enter = slideInVertically { it },
            exit = slideOutVertically { it },
        ) {
            reservationData.sector()
        }
        AnimatedVisibility(
            visible = state.plannedReservation.step == MapViewContract.MapUiState.PlannedReservationStep.SUMMARY,
            enter = slideInVertically { it },
            exit = slideOutVertically { it },
        ) {
            reservationData.summary()
        }
        // The prepayment step fades instead of sliding.
        AnimatedVisibility(
            visible = state.plannedReservation.step == MapViewContract.MapUiState.PlannedReservationStep.PREPAYMENT,
            enter = fadeIn(),
            exit = fadeOut(),
        ) {
            reservationData.prepayment()
        }
        AnimatedVisibility(
            visible = state.plannedReservation.step == MapViewContract.MapUiState.PlannedReservationStep.CONFIRMATION,
            enter = slideInVertically { it },
            exit = slideOutVertically { it },
        ) {
            reservationData.confirmation()
        }
        // Progress does not depend on the step, and because it is declared after the steps it
        // draws over them.
        AnimatedVisibility(
            visible = state.plannedReservation.isProgressVisible,
            enter = slideInVertically { it },
            exit = slideOutVertically { it },
        ) {
            reservationData.progress()
        }

        // Dialog for the current notification if any
        AnimatedVisibility(
            visible = currentNotification?.style == MapNotificationStyle.DIALOG,
            enter = fadeIn(),
            exit = fadeOut(),
        ) {
            // Only the first page is passed; null or empty pages give null. Closing clears the
            // notification without navigating back, unlike banners and the fullscreen view.
            MapNotificationDialog(
                currentNotification?.pages?.firstOrNull(),
                { currentNotification = null },
            )
        }

        // Menu above a dimmed map
        val dimColor by animateColorAsState(
            if (isMapTransparent) Color.Black.copy(alpha = 0.5f) else Color.Transparent,
        )
        // Declared last in the outer Box, so the dimmed layer and the menu draw above the map and
        // all other overlays; the dim is 50% black while the menu is open.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(dimColor),
            contentAlignment = Alignment.TopCenter,
        ) {
            // A negative full-width offset slides the menu in from the left edge and out to the
            // left edge.
            AnimatedVisibility(
                visible = isMapTransparent,
                enter = slideInHorizontally { -it },
                exit = slideOutHorizontally { -it },
            ) {
                val menuViewModel = getViewModel<MenuScreenViewModel>()
                val menuState: MenuContract.State = menuViewModel.uiState.collectAsState().value
                // Effects are collected only while the menu content is composed, and collection
                // stops once its exit animation ends.
                LaunchedEffect(Unit) {
                    menuViewModel.effect.collect { effect ->
                        handleMenuEffect(
                            effect,
                            onNavigateBackFromMap,
                            mainActions,
                            context,
                            onVehicleDetailsDismissed,
                            onEvent,
                            composeMainActions,
                            onChangeMapUi,
                        )
                    }
                }
                MenuScreen(menuState, menuViewModel::onAction)
            }
        }
    }

    // Fullscreen notification
    AnimatedVisibility(
        visible = currentNotification?.style == MapNotificationStyle.FULLSCREEN,
        modifier = Modifier
            .fillMaxSize()
            .zIndex(1f),
    ) {
        // Fullscreen notifications sit outside the map Box with zIndex 1, so they cover it;
        // closing clears the notification and navigates back.
        LoyaltyDialogFromEvent(
            currentNotification?.eventId,
            mainActions,
            state.coinMeterSettings?.loyaltySettings,
            {
                currentNotification = null
                onNavigateBack.invoke()
            },
        )
    }
}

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

@Composable
fun MapBannerNotifcation(
    constructMapNotificationPage: MapNotificationPage?,
    notificationDuration: Long?,
    timerSec: Int?,
    totalTimerSec: Int?,
    dismissVisibleNotification: () -> Unit
) {
    val appContext = LocalContext.current
    // Kept across recompositions so a running timer can be cancelled when the duration changes
    val countDownTimer = remember { Ref.ObjectRef<CountDownTimer>() }

    // The effect restarts only when the duration value changes, so a repeated identical duration
    // keeps the running timer and its original deadline.
    LaunchedEffect(notificationDuration) {
        if (notificationDuration == null) return@LaunchedEffect
        // Cancelling first ensures only one timer can fire dismissVisibleNotification for this
        // banner.
        countDownTimer.element?.cancel()
        countDownTimer.element =
            object : CountDownTimer(notificationDuration, 1000L) {
                override fun onTick(millisUntilFinished: Long) = Unit

                override fun onFinish() {
                    dismissVisibleNotification()
                }
            }
        countDownTimer.element?.start()
    }

    Box(
        modifier =
            Modifier
                .fillMaxWidth()
                .clickable {
                    // Taps do nothing without a link: the banner is neither opened nor dismissed.
                    val contextUrl = constructMapNotificationPage?.link
                    contextUrl?.let {
                        appContext.openUrl(it)
                        dismissVisibleNotification()
                    }
                }.padding(24.dp)
                .shadow(4.dp)
                .background(MaterialTheme.colorScheme.surface, RoundedCornerShape(4.dp))
    ) {
        Box(
            modifier =
                Modifier.padding(12.dp)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Weight gives this row the leftover width, keeping the close icon at its fixed
                // size at the far end.
                Row(
                    modifier = Modifier.weight(1f),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    constructMapNotificationPage?.imageUrl?.let {
                        AsyncImage(
                            model = it,
                            contentDescription = null,
                            modifier =
                                Modifier
                                    .padding(end = 12.dp)
                                    .size(60.dp)
                        )
                    }
                    // The percentage is the remaining share of the timer, e.g. 15 of 60 seconds
                    // gives 25.
                    if (constructMapNotificationPage?.showCoinProgress == true) {
                        AndroidViewBinding(
                            factory = LayoutCoinProgressBinding::inflate,
                            modifier =
                                Modifier
                                    .padding(end = 12.dp)
                                    .size(60.dp),
                            update = {
                                val indicatorProgress =
                                    if (timerSec != null && totalTimerSec != null) {
                                        (timerSec.toFloat() / totalTimerSec * 100).toInt()
                                    } else {
                                        // Without both timer values the ring shows as full.
                                        100
                                    }
                                progressBar.progress = indicatorProgress
                            }
                        )
                    }
                    Column {
                        constructMapNotificationPage?.title?.let {
                            Text(
                                text = it.localizedStringKey(),
                                modifier = Modifier,
                                style = MaterialTheme.typography.labelMedium,
                                fontSize = 14.sp,
                            )
                        }
                        constructMapNotificationPage?.body?.let {
                            HtmlText(
                                text = it.localizedStringKey(),
                                modifier = Modifier,
                                style = MaterialTheme.typography.bodyMedium
                            )
                        }
                    }
                }
                Icon(
                    painter = painterResource(app.cyvovel.android.R.drawable.ic_close),
                    contentDescription = null,
                    modifier =
                        Modifier
                            .clickable {
                                // Closing dismisses without opening the link, and since clickable
                                // comes before padding the 12 dp start gap is also tappable.
                                dismissVisibleNotification()
                            }.padding(start = 12.dp)
                            .align(Alignment.Top)
                            .size(16.dp)
                )
            }
        }
    }
}

@Composable
fun MapDialogNotification(
    page: MapNotificationPage?,
    dismissVisibleNotification: () -> Unit
) {
    val context = LocalContext.current
    // Any tap on the dimmed backdrop dismisses the notification.
    BoxWithConstraints(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = dismissVisibleNotification)
            .background(MaterialTheme.colorScheme.scrim.copy(alpha = 0.25f)),
        propagateMinConstraints = false
    ) {
        // It enters by sliding down from one full height above and leaves by sliding downward.
        AnimatedVisibility(
            visible = page != null,
            modifier = Modifier.align(Alignment.Center),
            enter = slideInVertically { -it },
            exit = slideOutVertically { it }
        ) {
            // The exit animation runs after page becomes null, so the content is still drawn with
            // a null page and must handle it.
            MapDialogContent(
                scope = this,
                boxScope = this@BoxWithConstraints,
                page = page,
                dismissVisibleNotification = dismissVisibleNotification,
                context = context
            )
        }
    }
}
