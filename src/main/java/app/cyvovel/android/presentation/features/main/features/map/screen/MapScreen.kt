/*
 * Builds the main map screen in Jetpack Compose and connects its state to a Mapbox MapView. MapUi
 * layers the caller's map content under overlays, banners, the trip sheet, vehicle details,
 * planned-reservation panels, dialogs and the side menu. It keeps a local queue of MapNotification
 * values and shows one at a time: clearing the current one lets a polling effect take the next.
 * MapboxUi renders marker composables offscreen, one at a time, through LoadMarkers and
 * DrawMarker, and adds the resulting bitmaps to the map style. It then pushes GeoJSON feature
 * collections into named sources for markers, routes, cities and geofences, and reports camera
 * center, bounds and zoom back through callbacks. The remaining composables draw the menu button,
 * the location and coin buttons, the coin meter, the permission prompts, and the banner and dialog
 * notifications.
 */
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
import app.cyvovel.android.presentation.features.main.features.trip.currentTrip.CurrentTripScreen
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.features.location.models.GpsLocation
import app.cyvovel.android.domain.features.trips.models.Trip
import app.cyvovel.android.presentation.common.ext.openNavigation
import app.cyvovel.android.presentation.features.main.features.vehicleDetail.VehicleDetailScreen
import app.cyvovel.android.presentation.features.main.features.vehicleDetail.VehicleDetailScreenViewModel
import app.cyvovel.android.presentation.features.main.features.vehicleDetail.VehicleDetailsContract
import app.cyvovel.android.presentation.features.main.features.vehicleDetail.phone.CodeVerificationPopup
import app.cyvovel.android.presentation.features.main.features.vehicleDetail.phone.PhoneVerificationPopup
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
import app.cyvovel.android.presentation.common.ext.RequirePermission
import app.cyvovel.common.ui.common.Button
import app.cyvovel.common.ui.white
import androidx.compose.animation.core.tween
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.viewinterop.AndroidView
import app.cyvovel.android.domain.features.city.models.City
import app.cyvovel.android.domain.features.users.usecases.CoinMeterSettings
import app.cyvovel.android.presentation.common.analytics.TrackingEvent
import androidx.core.view.drawToBitmap
import androidx.core.view.doOnLayout
import kotlinx.coroutines.awaitCancellation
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
import app.cyvovel.android.presentation.common.ext.openCustomTab
import coil.compose.AsyncImage
import com.ireward.htmlcompose.HtmlText
import kotlin.jvm.internal.Ref
import androidx.compose.foundation.layout.BoxWithConstraints

@Composable
internal fun MapUi(
    enabled: Boolean,
    state: MapViewContract.MapUiState,
    onDestinationDismissed: () -> Unit,
    onGeneralError: (Failure) -> Unit,
    onGeneralNotification: (MapNotification?, Boolean) -> Unit,
    onBottomSheetExpanded: (Boolean) -> Unit,
    onVehicleDetailsEvent: (VehicleDetailsContract.Event) -> Unit,
    forceProgress: Boolean,
    menuClick: () -> Unit,
    isMenuVisible: Boolean,
    onScanClick: () -> Unit,
    onModalityFilterClicked: (MapFilter) -> Unit,
    onActionClick: () -> Unit,
    onPaymentClick: () -> Unit,
    onCompassOffset: (Int) -> Unit,
    mainActions: MainActions,
    composeMainActions: ComposeMainActions,
    navigationController: NavController?,
    onWarningMessageProcessed: () -> Unit,
    onBottomSheetHeightChanged: ((Int) -> Unit)?,
    onLoyaltySettingsRequested: () -> Unit,
    onSafetyUnlockRequested: () -> Unit,
    onTripClick: (Trip, Vehicle?, GpsLocation?, Boolean) -> Unit,
    onOpenSaddleInteractionSent: () -> Unit,
    onSearchClick: () -> Unit,
    onCoinsClick: () -> Unit,
    reservationData: ReservationUi,
    mapContent: @Composable () -> Unit,
    onChangeMapUi: (MapViewContract.Event) -> Unit,
) {
    // Notification queue to show alerts one at a time
    var currentNotification: MapNotification? by remember { mutableStateOf(null) }
    // The queue is remembered across recompositions but is a plain LinkedList, not snapshot state,
    // so adding to it does not trigger recomposition by itself. Its size is only read as an effect
    // key when something else recomposes.
    val notificationQueue = remember { LinkedList<MapNotification>() }

    val context = LocalContext.current

    // Queues each new non-null notification value. If the same value is emitted again, the key is
    // equal, so the effect does not restart and nothing is added twice.
    LaunchedEffect(state.notification) {
        val notification = state.notification
        if (notification != null) {
            notificationQueue.add(notification)
        }
    }

    // Restarts whenever the shown notification, the incoming one or the queue length changes, and
    // takes the head of the queue only when nothing is showing. Example: queue [A, B] and current
    // null shows A. Dismissing A sets current to null, the effect restarts and B is polled. On an
    // empty queue poll returns null and nothing is shown.
    LaunchedEffect(
        currentNotification,
        state.notification,
        notificationQueue.size,
    ) {
        if (currentNotification == null) {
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

        // Holds the last height reported by the vehicle detail sheet. It is reset to 0 whenever
        // the detail visibility flag flips.
        val animationCounter: MutableState<Int> = remember { mutableStateOf(0) }

        // 2.
        // Map overlays
        // 2.1
        // Message banners
        val dismiss = remember(onLoyaltySettingsRequested) {
            {
                // dismiss current, then try show next if any
                currentNotification = null
                // Clearing the current notification before the reload lets the polling effect
                // above move on to the next queued item.
                onLoyaltySettingsRequested.invoke()
            }
        }
        // Dismissing a banner clears it before the coin settings are reloaded, so the polling
        // effect above can show the next queued notification.
        MapOverlay(
            isLoading = forceProgress,
            uiState = state,
            onMenuClick = menuClick,
            onLocationRequest = { onChangeMapUi(MapViewContract.Event.OnLocationButtonClicked) },
            onOpenFilterMenuClicked = onActionClick,
            onQrClicked = onScanClick,
            onFilterClicked = onModalityFilterClicked,
            onAddPaymentClicked = onPaymentClick,
            onCoinMeterOffset = onCompassOffset,
            hasCoinMeter = state.coinMeterSettings != null,
            notification = currentNotification,
            onNotificationDismiss = dismiss,
            onSafetyUnlockRequested = onSafetyUnlockRequested,
            onDestinationInputClick = onSearchClick,
            showCoinsScreen = onCoinsClick,
            onEvent = onChangeMapUi,
        )

        // Mirrors state.showVehicleDetail and decides whether the vehicle detail block is
        // composed. It is also set to false locally when the detail sheet is dismissed.
        val alreadySeenIncentivesState: MutableState<Boolean> =
            remember { mutableStateOf(false) }
        // The key is a constant, so onDispose runs only when MapUi leaves composition, which
        // resets the detail flag.
        DisposableEffect(true) {
            onDispose {
                alreadySeenIncentivesState.value = false
            }
        }

        // Any change of the detail flag, to true or to false, resets the recorded sheet height to
        // 0.
        LaunchedEffect(alreadySeenIncentivesState.value) {
            animationCounter.value = 0
        }
        // Because dismissal also writes false here locally, the sheet only reopens after
        // showVehicleDetail changes value again and restarts this effect.
        LaunchedEffect(state.showVehicleDetail) {
            alreadySeenIncentivesState.value = state.showVehicleDetail
        }
        // A warning message is passed on as a general notification right away, then marked as
        // processed.
        LaunchedEffect(state.warningMessageAsGeneral) {
            // The warning is destructured into title and text. The title also serves as the
            // notification id, and the message becomes a single-page notification passed on with
            // false as the second argument.
            state.warningMessageAsGeneral?.let { (title, text) ->
                onGeneralNotification.invoke(
                    MapNotification(
                        id = title,
                        event = null,
                        pages = listOf(MapNotificationPage(title = title, text = text)),
                    ),
                    false,
                )
                onWarningMessageProcessed.invoke()
            }
        }

        // 2.2
        // Bottom overlays
        Column(
            modifier = Modifier.align(Alignment.BottomCenter),
        ) {
            // The destination must be set and its dialog already shown for the navigation row to
            // show.
            AnimatedVisibility(
                visible = state.currentDestination != null && !state.isDestinationDialogPending,
            ) {
                // Tapping the row hands the destination coordinates to openNavigation on the
                // current context.
                Row(
                    modifier = Modifier
                        .padding(24.dp)
                        .fillMaxWidth()
                        .shadow(4.dp)
                        .clickable {
                            // The destination is read again inside the click, so a tap that
                            // happens after the destination was cleared does nothing.
                            state.currentDestination?.let { context.openNavigation(it.latitude, it.longitude) }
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

                        // A destination without an address shows an empty line.
                        Text(
                            state.currentDestination?.address ?: "",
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
            // onSizeChanged reports the trip sheet's height while it slides, so the caller can
            // track the sheet during animation. Entry and exit slide by the sheet's own full
            // height.
            AnimatedVisibility(
                visible = state.trip != null,
                modifier = Modifier.onSizeChanged { onBottomSheetHeightChanged?.invoke(it.height) },
                enter = slideInVertically { it },
                exit = slideOutVertically { it },
            ) {
                // Whether the trip can be ended follows the screen's enabled input. Loyalty
                // reloads from the trip go through the same onLoyaltySettingsRequested callback as
                // the banner dismiss.
                CurrentTripScreen(
                    mainActions = mainActions,
                    onGeneralError = onGeneralError,
                    requestTripEnd = onTripClick,
                    opSaddleRequestSend = onOpenSaddleInteractionSent,
                    requestCoinsFromCloud = onLoyaltySettingsRequested,
                    endEnabled = enabled
                )
            }
        }

        // Vehicle details
        if (alreadySeenIncentivesState.value) {
            // The detail view model is fetched through Koin only while this block is composed,
            // that is, while the detail flag is true.
            val vehicleDetailViewModel = getViewModel<VehicleDetailScreenViewModel>()

            val vehicleDetailUiState: VehicleDetailsContract.VehicleDetailUiState =
                vehicleDetailViewModel.state.collectAsState().value
            // The lambdas passed in order handle: dismissal, sheet height, new notifications, the
            // phone popup, the code popup, an empty slot and the coin action button.
            VehicleDetailScreen(
                vehicleDetailViewModel,
                onVehicleDetailsEvent,
                {
                    // Dismissal runs in this order: the view model is told first, then the map
                    // deselects the vehicle, the local flag closes the block, and the sheet
                    // reports itself collapsed.
                    vehicleDetailViewModel.onDismissed()
                    onChangeMapUi.invoke(MapViewContract.Event.DeselectVehicle)
                    alreadySeenIncentivesState.value = false
                    onBottomSheetExpanded.invoke(false)
                },
                { _: Int, height: Int ->
                    onBottomSheetHeightChanged?.invoke(height)
                    // The same height goes to the caller and into animationCounter.
                    animationCounter.value = height
                },
                { notification: MapNotification ->
                    notificationQueue.add(notification)
                    // Notifications from the detail sheet join the shared queue. One appears at
                    // once only if nothing is showing; otherwise it waits for the polling effect.
                    if (currentNotification == null) {
                        currentNotification = notificationQueue.poll()
                    }
                },
                {
                    // Both popups send their outcome back to the detail view model, which decides
                    // whether the next step is shown.
                    PhoneVerificationPopup(
                        onDismissed = { vehicleDetailViewModel.onPopupDismissed() },
                        onShowVerificationPopup = { vehicleDetailViewModel.onRequestPhoneVerification() },
                    )
                },
                {
                    CodeVerificationPopup(
                        onDismissed = { vehicleDetailViewModel.onPopupDismissed() },
                        onPhoneVerified = { vehicleDetailViewModel.onPhoneVerified() },
                    )
                },
                {},
                {
                    // The coin button in the detail sheet opens the same coins screen as the
                    // overlay does.
                    MapActionButton(onCoinsClick)
                },
            )
        }

        // Planned reservation steps
        AnimatedVisibility(
            visible = state.plannedReservationState.step == MapViewContract.MapUiState.PlannedReservationStep.DATE_AND_TIME,
            enter = slideInVertically { it },
            exit = slideOutVertically { it },
        ) {
            // The reservation panels all read the same step value, so at most one step panel is
            // visible at a time. The review panel uses its own flag and can appear alongside one
            // of them.
            reservationData.dateSelection()
        }
        AnimatedVisibility(
            visible = state.plannedReservationState.step == MapViewContract.MapUiState.PlannedReservationStep.PASS,
            enter = slideInVertically { it },
            exit = slideOutVertically { it },
        ) {
            reservationData.passSelection()
        }
        AnimatedVisibility(
            visible = state.plannedReservationState.step == MapViewContract.MapUiState.PlannedReservationStep.SECTOR,
            enter = slideInVertically { it },
            exit = slideOutVertically { it },
        ) {
            reservationData.sectorSelection()
        }
        AnimatedVisibility(
            visible = state.plannedReservationState.step == MapViewContract.MapUiState.PlannedReservationStep.SUMMARY,
            enter = slideInVertically { it },
            exit = slideOutVertically { it },
        ) {
            reservationData.summary()
        }
        AnimatedVisibility(
            visible = state.plannedReservationState.step == MapViewContract.MapUiState.PlannedReservationStep.PREPAYMENT,
            enter = fadeIn(),
            exit = fadeOut(),
        ) {
            // The prepayment step fades in and out, while the other steps slide in from the bottom
            // edge.
            reservationData.prepayment()
        }
        AnimatedVisibility(
            visible = state.plannedReservationState.step == MapViewContract.MapUiState.PlannedReservationStep.CONFIRMATION,
            enter = slideInVertically { it },
            exit = slideOutVertically { it },
        ) {
            reservationData.confirmation()
        }
        AnimatedVisibility(
            visible = state.plannedReservationState.isReviewVisible,
            enter = slideInVertically { it },
            exit = slideOutVertically { it },
        ) {
            reservationData.review()
        }

        // Dialog for the current notification if any
        AnimatedVisibility(
            visible = currentNotification?.style == MapNotificationStyle.DIALOG,
            enter = fadeIn(),
            exit = fadeOut(),
        ) {
            // Only the first page of a dialog notification is shown. Closing it clears the current
            // notification but, unlike the banner dismiss, does not request a loyalty settings
            // reload.
            MapDialogNotification(
                currentNotification?.pages?.firstOrNull(),
                { currentNotification = null },
            )
        }

        // Menu above a dimmed map
        val dimColor by animateColorAsState(
            if (isMenuVisible) Color.Black.copy(alpha = 0.5f) else Color.Transparent,
        )
        // The dim layer always fills the screen and fades between transparent and half-opaque
        // black as the menu opens and closes.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(dimColor),
            contentAlignment = Alignment.TopCenter,
        ) {
            AnimatedVisibility(
                visible = isMenuVisible,
                enter = slideInHorizontally { -it },
                exit = slideOutHorizontally { -it },
            ) {
                // The menu view model and its state are obtained only while the menu is visible.
                val menuViewModel = getViewModel<MenuScreenViewModel>()
                val menuState: MenuContract.State = menuViewModel.state.collectAsState().value
                // Keyed on Unit, the effect collecting menu effects starts once each time the menu
                // content enters composition and stops when the menu slides out.
                LaunchedEffect(Unit) {
                    collectMenuEffects(
                        model = menuViewModel,
                        showError = onGeneralError,
                        mainActions = mainActions,
                        context = context,
                        closeMenu = menuClick,
                        onVehicleDetailsEvent = onVehicleDetailsEvent,
                        composeMainActions = composeMainActions,
                        onMapEvent = onChangeMapUi,
                    )
                }
                // Menu events go straight to the menu view model.
                MenuScreen(menuState, menuViewModel::sendEvent)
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
        // The fullscreen loyalty dialog sits outside the root Box with zIndex 1, so it stacks
        // above the default-z siblings in the caller's layout. Closing it clears the notification
        // and reloads loyalty settings, like the banner dismiss.
        LoyaltyDialogFromEvent(
            currentNotification?.event,
            mainActions,
            state.coinMeterSettings?.loyaltySettings,
            {
                currentNotification = null
                onLoyaltySettingsRequested.invoke()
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
    onPermissionResult: (Boolean, Boolean?) -> Unit,
    resetZoomToCity: () -> Unit,
    moveToZoneComplete: () -> Unit,
    blockedPopupVisible: Boolean,
) {
    // A timestamp used only as an effect key: each bitmap added, or each render started, changes
    // it and forces the marker source to be rebuilt.
    var lastBitmapAddedTime by remember {
        mutableStateOf(0L)
    }

    // A marker counts as already rendered when its id is in uiState.markerBitmaps. New bitmaps are
    // reported to the caller and registered in the map style under the same id.
    LoadMarkers(
        verifyIdExists = { id: String -> uiState.markerBitmaps.containsKey(id) },
        markers = uiState.visibleMarkers,
        onNewBitmap = { id: String, bitmap: Bitmap ->
            onNewBitmap(id, bitmap)
            map.addBitmapToStyle(id = id, bitmap = bitmap, scaleFactor = 28f)
            lastBitmapAddedTime = System.currentTimeMillis()
        },
        onNewRenderStarted = { lastBitmapAddedTime = System.currentTimeMillis() },
    )

    // Rebuilds the whole marker source when the visible markers change or a bitmap arrives, so
    // features whose icon was missing pick it up. Markers whose toFeature returns null are
    // dropped, but the remaining ones keep their original index.
    LaunchedEffect(uiState.visibleMarkers, lastBitmapAddedTime) {
        map.updateSource(
            "DEFAULT_MARKER_SOURCE_ID",
            uiState.visibleMarkers.mapIndexedNotNull { index, marker -> marker.toFeature(index) }
                .let { FeatureCollection.fromFeatures(it) },
        )
    }

    // The active vehicle is labelled with its formatted distance; a null vehicle means no
    // annotation is added.
    MarkerAnnotation(map, uiState.activeVehicle, uiState.formatDistanceToVehicle())
    MarkerAnnotation(
        map,
        uiState.currentDestination?.let {
            // The destination is drawn as a GENERAL Vehicle with no commands. Its id joins the
            // latitude and longitude text, so 52.1 and 4.3 give "52.14.3", and the last argument
            // passes true to show the address in detail.
            Vehicle(
                id = "${it.latitude}${it.longitude}",
                lat = it.latitude,
                long = it.longitude,
                address = it.address,
                availableCommands = emptyList(),
                type = VehicleType.GENERAL,
            )
        },
        uiState.currentDestination?.address,
        true,
    )
    // Draws or clears the route of the active vehicle.
    MarkerRoute(map, uiState.activeVehicle)
    // Finds the marker whose id matches the selected charging point and passes its selected-style
    // UI state, or null when nothing matches.
    ChargeMarkerAnnotationUi(
        map,
        uiState.allMarkers.find { it.id == uiState.selectedMarkerChargingPoint?.id }?.toUiState(true),
        uiState.selectedMarkerChargingPoint,
    )

    LoadGeofence(map, uiState.activeGeofence, uiState.moveToZone, moveToZoneComplete)
    // City zoom only happens while the camera follows the device. zoomToCity carries the id of a
    // city the camera should jump to.
    LoadCities(
        map = map,
        cities = uiState.cities,
        zoomToCities = uiState.shouldFollowDeviceCamera,
        selectedCityId = uiState.zoomToCity,
        resetZoomToCity = resetZoomToCity,
    )

    // Runs only until the camera has zoomed to a city, and moves the camera only while it follows
    // the device. Missing coordinates fall back to 0.0.
    LaunchedEffect(uiState.deviceLocation, uiState.deviceLocationCameraFollow) {
        (if (!uiState.zoomToCityComplete) uiState.deviceLocation else null)?.let { location ->
            val cameraOptions = CameraOptions.Builder()
                .center(Point.fromLngLat(location.lon ?: 0.0, location.lat ?: 0.0))
                .zoom(ZoomLevel.markerDetailZoomLevel)
                .build()
            // Camera moves happen only while device following is on; otherwise the options are
            // built and dropped.
            when {
                uiState.deviceLocationCameraFollow -> map.getMapboxMap().setCamera(cameraOptions)
            }
        }
    }

    // Keyed on the MapView, listeners are registered once per map instance. Click results from the
    // listed layers are forwarded only when a feature was hit.
    LaunchedEffect(map) {
        map.setFeatureClickListener(
            layerIds = listOf(
                "DEFAULT_MARKER_ICON_LAYER",
                "DETAIL_MARKER_ICON_LAYER",
                "DEFAULT_CITY_ICON_LAYER",
                "DEFAULT_GEOFENCE_SOURCE_ID",
                "DEFAULT_GEOFENCE_LAYER",
            ),
            onFeature = { feature: Feature? -> feature?.let(onFeatureClicked) },
        )

        with(map.getMapboxMap()) {
            addOnCameraChangeListener {
                // The first bounds use the current camera with zoom scaled by 0.9, so they cover a
                // slightly wider area. For example, zoom 15 becomes 13.5.
                with(cameraState.toCameraOptions()) {
                    // Bounds of a slightly zoomed-out camera and of the camera centered on the current position
                    val bounds =
                        coordinateBoundsForCamera(toBuilder().zoom(zoom?.times(0.9)).build())
                    // The second bounds come from a camera that sets only the current center.
                    val screenBounds = coordinateBoundsForCamera(
                        CameraOptions.Builder()
                            .center(cameraState.center)
                            .build(),
                    )

                    // The arrays are sent in this order: center as latitude and longitude, the
                    // north-west and south-east corners of the widened bounds, the same two
                    // corners of the center-only bounds, then the raw zoom.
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

        // The start of a pan or a pinch counts as the user moving the map.
        map.addOnMoveListener(onMoveBegin = onMapMoved)
        map.addOnScaleListener(onScaleBegin = onMapMoved)
    }

    // The blocked popup state is drawn onto the map whenever it is visible.
    BlockedState(map, blockedPopupVisible, blockedPopupState, onBlockedPopupEvent)

    when {
        // The permission check appears only when it is requested and the user is known.
        showPermissionCheck && uiState.user != null -> {
            // The location prompt needs both a pending check and a known user.
            PermissionsCheck(permissionGranted, onPermissionResult, uiState)
        }
    }
}

@Composable
fun MarkerAnnotation(map: MapView, vehicle: Vehicle?, id: String?, showAddressInDetail: Boolean = false) {
    // Holds the view-annotation view across recompositions; it stays null until a vehicle id is
    // seen.
    var markerContainer by remember {
        mutableStateOf<DefaultMarkerAnnotationContainer?>(null)
    }

    val context = LocalContext.current
    // Runs on every recomposition, so label and coin changes reach the existing marker without
    // recreating it.
    updateData(vehicle, id.orEmpty(), showAddressInDetail, markerContainer)

    // Moves the existing annotation when the vehicle position changes
    LaunchedEffect(markerContainer, vehicle?.lat, vehicle?.long) {
        markerContainer?.let {
            // Repositions only when the container still shows this vehicle and both coordinates
            // are present, so a container left over from the previous vehicle is not moved.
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
        // Before a switch, the old annotation is hidden, given 100 ms, then removed from the map.
        with(markerContainer) {
            if (this != null) {
                setShow(false)
                delay(100)
                map.viewAnnotationManager.removeViewAnnotation(this)
            }
        }

        when {
            // A null id leaves no annotation; any other id gets a fresh container anchored at its
            // center with overlap allowed.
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
                // The data is filled in after the view is attached, and the marker is shown 5 ms
                // later. Setting markerContainer also restarts the position effect above.
                updateData(vehicle, id.orEmpty(), showAddressInDetail, markerContainer)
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

/**
 * Writes marker data into the container for the given vehicle, using label as its text and
 * ommitIcon for the icon flag.
 */
private fun updateData(
    vehicle: Vehicle?,
    label: String,
    ommitIcon: Boolean,
    container: DefaultMarkerAnnotationContainer?
) {
    vehicle?.let {
        // Only refresh the marker when it is empty or already shows this vehicle.
        if (container?.data?.id.let { id -> id == null || id == it.id }) {
            container?.setData(
                MarkerAnnotationViewData(
                    id = it.id,
                    prefix = null,
                    label = label,
                    coins = it.coins,
                    ommitIcon = ommitIcon,
                    vehicleType = it.type
                )
            )
        }
    }
}

@Composable
fun MarkerRoute(
    map: MapView,
    vehicle: Vehicle?
) {
    // With no vehicle, no route, or a route that yields no feature, the route source is set to an
    // empty collection, which clears the drawn line.
    LaunchedEffect(key1 = vehicle?.route) {
        val featureCollection = vehicle?.route?.directionsToFeature()?.let { FeatureCollection.fromFeature(it) }
            ?: FeatureCollection.fromFeatures(emptyList<Feature>())
        map.updateSource(
            sourceId = "DEFAULT_ROUTE_SOURCE_ID",
            collection = featureCollection
        )
    }
}

@Composable
internal fun Menu(
    visible: Boolean,
    state: MapViewContract.MapUiState,
    onClick: () -> Unit,
    onLongClick: () -> Unit
) {
    // The menu column hides while the bottom sheet is expanded. Only an enter animation is given,
    // so exit uses the default.
    AnimatedVisibility(
        visible = visible && !state.isSheetExpanded,
        enter = fadeIn()
    ) {
        Column(
            modifier = Modifier
                .padding(24.dp)
                .width(56.dp)
        ) {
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
                if (state.isUserIncomplete) {
                    // A 13 dp white round dot, offset to the button's top-right corner, marks an
                    // incomplete user profile.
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
                visible = state.mapFilterPresentation.showFilterButton && !state.isSheetExpanded
            ) {
                // The filter button has no content and calls onLongClick; it shows only while
                // filters are offered and the sheet is collapsed.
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
    // Both coarse and fine location are requested together.
    val permissions = listOf(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION
    )

    if (visible) {
        // The callbacks are remembered per onResult, so they keep the same identity across
        // recompositions. A grant forwards isRejectable; a denial reports false with null.
        val onGranted = remember(onResult) {
            { isRejectable: Boolean -> onResult(true, isRejectable) }
        }
        val onDenied = remember(onResult) {
            { isGranted: Boolean -> onResult(false, null) }
        }
        // Inside this branch visible is always true, so the request is active whenever the check
        // is shown.
        RequirePermission(
            requested = visible,
            onPermissionGranted = onGranted,
            onPermissionDenied = onDenied,
            permissions = permissions
        )
    }

    // Notifications are asked for once the location permission has been answered.
    RequirePermission(
        requested = state.locationPermission != null,
        onPermissionGranted = {},
        onPermissionDenied = {},
        permissions = if (Build.VERSION.SDK_INT >= 33) {
            // POST_NOTIFICATIONS is a runtime permission only from API 33 on; on older devices an
            // empty list is requested.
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

@Composable
fun DrawMarker(
    markerUiState: MarkerUiState,
    onBitmapReady: (String, Bitmap) -> Unit,
    onStartRendering: () -> Unit
) {
    val context = LocalContext.current
    // The factory runs once per AndroidView: it signals that rendering started and builds a
    // ComposeView that hosts the marker.
    AndroidView(
        factory = {
            onStartRendering()
            ComposeView(context).apply {
                setContent { BaseMarker(markerUiState) }
            }
        },
        update = { view ->
            // Render the composed marker into a bitmap once it is laid out and hand it over
            view.doOnLayout {
                // doOnLayout runs at once if the view is already laid out, or after its next
                // layout. The bitmap is handed over keyed by the marker's hashCodeText.
                val bitmap = if (view.isLaidOut) view.drawToBitmap() else null
                if (bitmap != null) {
                    onBitmapReady(markerUiState.hashCodeText, bitmap)
                }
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
    val coinMeterState = remember { mutableStateOf<CoinMeter?>(null) }
    // Reading the state here makes this composable recompose once the factory stores the meter
    // view.
    val coinMeter = coinMeterState.value

    // Keyed on the meter as well, so settings that arrive before the view exists are applied as
    // soon as it is created.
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
            // The factory receives the state holder so it can publish the created view. The empty
            // update is intended, because data reaches the meter only through the effect above.
            AndroidView(
                factory = LegacyCoinMeterFactory(coinMeterState, onMeterOffset),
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
    // Each city becomes an indexed feature in the city source, replacing the previous set. A city
    // without a center contributes a 0,0 point to the fit.
    LaunchedEffect(cities) {
        val features = cities.mapIndexed { index, city -> city.cityToFeature(index) }
        val collection = FeatureCollection.fromFeatures(features)
        map.updateSource("DEFAULT_CITY_SOURCE_ID", collection)
        // The fit to all cities happens only when the city list changes while following is on.
        if (zoomToCities) {
            // Fit the camera around all loaded cities
            map.zoomToPoints(
                cities.map { city ->
                    Point.fromLngLat(
                        city.center?.lon ?: 0.0,
                        city.center?.lat ?: 0.0
                    )
                }
            )
        }
    }

    // Jumps the camera to the selected city at city zoom, then calls resetZoomToCity so the caller
    // can clear the id and the same city can trigger again later.
    LaunchedEffect(selectedCityId) {
        if (selectedCityId != null) {
            tracking.trackEvent(TrackingEvent.mapCityCta)
            // first requires that the id is present in cities and throws NoSuchElementException
            // otherwise.
            val city = cities.first { it.id == selectedCityId }
            val options = CameraOptions.Builder()
                .center(
                    Point.fromLngLat(
                        city.center?.lon ?: 0.0,
                        city.center?.lat ?: 0.0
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
    // A null geofence clears the geofence source with an empty collection. Errors from updating
    // the source are printed and not rethrown.
    LaunchedEffect(geofence) {
        try {
            val collection = geofence?.features
                ?: FeatureCollection.fromFeatures(emptyList())

            map.updateSource(
                sourceId = "DEFAULT_GEOFENCE_SOURCE_ID",
                collection = collection
            )
        } catch (e: Exception) {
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
    // Holds the one marker currently being rendered, or null when idle; the queue holds the ones
    // still waiting.
    val markerUiState = remember { mutableStateOf<MarkerUiState?>(null) }
    val markersQueue = remember { LinkedList<MarkerUiState>() }

    // onDispose runs when markers changes or on leaving composition, dropping any marker that was
    // half-rendered for the old list.
    DisposableEffect(markers) {
        onDispose {
            setMarkerUiState(markerUiState, null)
        }
    }

    // Queues every marker's true-flag UI state first, then every false-flag state, so all of the
    // first kind render before any of the second. Example: markers [m1, m2] queue as m1(true),
    // m2(true), m1(false), m2(false), leaving out nulls.
    LaunchedEffect(markers) {
        val list = markers.mapNotNull {
            it.toUiState(true)
        } + markers.mapNotNull {
            it.toUiState(false)
        }

        setMarkerUiState(markerUiState, null)
        markersQueue.clear()
        markersQueue.addAll(list)
    }

    // When idle, takes queued markers until it reaches one whose id is not in the style yet.
    // Example: queue [a, b] with a already known: a is polled and skipped, b is polled and set for
    // drawing.
    LaunchedEffect(Unit, getMarkerUiState(markerUiState), markers) {
        if (getMarkerUiState(markerUiState) == null) {
            // Skip queued markers whose id is already known
            var markerMaybe: MarkerUiState? = null
            while (markersQueue.isNotEmpty() && (markerMaybe == null || verifyIdExists.invoke(markerMaybe.hashCodeText))) {
                markerMaybe = markersQueue.poll()
            }
            setMarkerUiState(markerUiState, markerMaybe)
        }
    }

    // Draws the current marker offscreen. Once its bitmap is ready, the state is cleared, which
    // restarts the effect above and pulls the next marker.
    getMarkerUiState(markerUiState)?.let {
        DrawMarker(
            it,
            onBitmapReady = { id: String, bitmap: Bitmap ->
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
    // The lambda form of offset reads the animated value during placement, so moving the button
    // does not recompose it. The tap is tracked after the request is forwarded.
    androidx.compose.material3.Button(
        onClick = {
            onLocationRequest.invoke()
            tracking.trackEvent(TrackingEvent.mapMyLocation)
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

/** Round button beside the vehicle details that opens the coin meter. */
@Composable
fun MapActionButton(onClick: () -> Unit) {
    androidx.compose.material3.Button(
        onClick = onClick,
        modifier = Modifier
            .shadow(elevation = 12.dp, shape = CircleShape)
            .clip(shape = CircleShape)
            .size(52.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = white,
            contentColor = black
        ),
        content = {
            Icon(painter = painterResource(R.drawable.ic_coin_sign), contentDescription = null)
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

    // A null duration starts no timer, so the banner stays until it is closed or tapped. Each new
    // duration cancels the old timer and starts one that dismisses on finish. For example, 5000 ms
    // dismisses after about 5 s; the ticks every 1000 ms do nothing.
    LaunchedEffect(notificationDuration) {
        if (notificationDuration == null) return@LaunchedEffect
        countDownTimer.element?.cancel()
        countDownTimer.element =
            object : CountDownTimer(notificationDuration, 1000L) {
                override fun onTick(millisUntilFinished: Long) = Unit

                override fun onFinish() {
                    dismissVisibleNotification()
                }
            }
        countDownTimer.element?.start()
        val timer = countDownTimer.element
        try {
            // Keeps the effect alive, so the finally block cancels the timer when the duration key
            // changes or the banner leaves composition.
            awaitCancellation()
        } finally {
            timer?.cancel()
        }
    }

    Box(
        modifier =
            Modifier
                .fillMaxWidth()
                .clickable {
                    // A tap acts only when the page has a CTA URL: the URL opens in a custom tab,
                    // the timer stops, and the banner is dismissed. Without a URL the tap does
                    // nothing.
                    val contextUrl = constructMapNotificationPage?.ctaUrl
                    contextUrl?.let {
                        appContext.openCustomTab(it)
                        countDownTimer.element?.cancel()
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
                Row(
                    modifier = Modifier.weight(1f),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    constructMapNotificationPage?.imgUrl?.let {
                        AsyncImage(
                            model = it,
                            contentDescription = null,
                            modifier =
                                Modifier
                                    .padding(end = 12.dp)
                                    .size(60.dp)
                        )
                    }
                    // The coin progress uses the share of timer seconds as a whole percent,
                    // truncated. For example, 3 of 8 gives 37. Without both values it is full at
                    // 100. With a total of 0, float division gives Infinity or NaN, which convert
                    // to Int.MAX_VALUE or 0.
                    if (constructMapNotificationPage?.displayCoinBalance == true) {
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
                                        100
                                    }
                                meter.setProgress(indicatorProgress)
                            }
                        )
                    }
                    Column {
                        // Title and text are both treated as localized string keys, and the text
                        // is rendered as HTML.
                        constructMapNotificationPage?.title?.let {
                            Text(
                                text = localizedStringKey(it),
                                modifier = Modifier,
                                style = MaterialTheme.typography.labelMedium,
                                fontSize = 14.sp,
                            )
                        }
                        constructMapNotificationPage?.text?.let {
                            HtmlText(
                                text = localizedStringKey(it),
                                modifier = Modifier,
                                style = MaterialTheme.typography.bodyMedium
                            )
                        }
                    }
                }
                // The close icon stops the auto-dismiss timer before dismissing, so onFinish
                // cannot fire for a banner that is already gone. It is aligned to the top of the
                // row.
                Icon(
                    painter = painterResource(app.cyvovel.android.R.drawable.ic_close),
                    contentDescription = null,
                    modifier =
                        Modifier
                            .clickable {
                                countDownTimer.element?.cancel()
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
    // A translucent scrim spans the width, and a tap anywhere on it dismisses the dialog.
    BoxWithConstraints(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = dismissVisibleNotification)
            .background(MaterialTheme.colorScheme.scrim.copy(alpha = 0.25f)),
        propagateMinConstraints = false
    ) {
        // The content shows only when a page exists. It slides in from above and slides out
        // downward.
        AnimatedVisibility(
            visible = page != null,
            modifier = Modifier.align(Alignment.Center),
            enter = slideInVertically { -it },
            exit = slideOutVertically { it }
        ) {
            // The frame gets the constraints scope, the page, the dismiss callback and the
            // context, and draws the visible dialog content.
            with(MapDialogNotificationFrame(this@BoxWithConstraints, page, dismissVisibleNotification, context)) {
                renderVisibleContent()
            }
        }
    }
}
