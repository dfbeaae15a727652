/*
 * Renders the main map screen and its overlays in Jetpack Compose on top of a Mapbox MapView.
 * MapScreen wires MapViewModel state into MapUi and runs keyed effects. These effects forward
 * location, city, failure and user changes outward, move the Mapbox camera for selected vehicles
 * and destinations, and register marker bitmaps. MapOverlay stacks the menu, notification banners,
 * the safety-lock dialog, the location button, the planned-reservation card, the footer, the
 * filter popup, the coin meter and the payment prompt. Visibility comes from MapUiState flags.
 * BlockedState and AccountVerification host the blocked and account-verification flows around the
 * same map view.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import app.cyvovel.android.R
import app.cyvovel.android.presentation.common.ext.localizedStringById
import app.cyvovel.android.presentation.common.ext.localizedStringWithContext
import app.cyvovel.android.presentation.features.main.features.blocked.BlockedHandlerContract
import app.cyvovel.android.presentation.features.main.features.blocked.BlockedScreen
import app.cyvovel.android.presentation.features.main.features.map.screen.ui.ActiveReservationLessThan24h
import app.cyvovel.android.presentation.features.main.features.map.screen.ui.ReservationStarted
import app.cyvovel.android.presentation.features.main.features.vehicleDetail.accountVerification.AccountVerificationContract
import app.cyvovel.android.presentation.features.main.features.vehicleDetail.accountVerification.AccountVerificationScreen
import android.widget.Toast
import app.cyvovel.android.presentation.features.main.features.vehicleDetail.accountVerification.AccountVerificationViewModel
import com.mapbox.maps.MapView
import org.koin.androidx.compose.koinViewModel
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntOffset
import app.cyvovel.android.presentation.common.ext.localizedStringRes

import app.cyvovel.android.presentation.features.main.features.alcoholLock.LockedNotificationUi
import app.cyvovel.android.presentation.features.main.features.alcoholLock.LockedUnlockDialogUi
import app.cyvovel.android.presentation.features.main.features.map.screen.MapViewContract.Event
import app.cyvovel.android.presentation.features.main.features.map.screen.MapViewContract.MapUiState
import app.cyvovel.android.presentation.features.main.features.map.screen.ui.MapFilterPopup
import app.cyvovel.android.presentation.features.main.features.map.screen.ui.MapFooter
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.material.SnackbarDuration
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.Dp
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.features.location.models.GpsLocation
import app.cyvovel.android.domain.features.trips.models.Trip
import app.cyvovel.android.domain.features.users.models.User
import app.cyvovel.android.domain.features.vehicle.models.Vehicle
import app.cyvovel.android.presentation.common.analytics.TrackingEvent
import app.cyvovel.android.presentation.common.analytics.tracking
import app.cyvovel.android.presentation.common.ext.findActivity
import app.cyvovel.android.presentation.features.main.features.vehicleDetail.VehicleDetailsContract
import app.cyvovel.android.domain.features.city.models.City
import org.koin.core.annotation.KoinInternalApi
import app.cyvovel.android.presentation.features.main.ComposeMainActions
import app.cyvovel.android.presentation.features.main.MainActions
import app.cyvovel.android.presentation.features.main.MainViewModel
import app.cyvovel.android.presentation.features.main.features.blocked.BlockedHandlerViewModel
import app.cyvovel.android.presentation.features.main.features.wallet.WalletContract
import app.cyvovel.android.presentation.features.main.features.wallet.WalletNavigation
import com.bumptech.glide.Glide
import com.mapbox.geojson.Point
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.EdgeInsets
import com.mapbox.maps.plugin.animation.MapAnimationOptions
import com.mapbox.maps.plugin.animation.easeTo
import com.mapbox.maps.plugin.compass.compass
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import org.koin.core.context.GlobalContext

/**
 * Picks one card for the current planned-reservation mode. The card is bottom-aligned inside a
 * column with 24 dp of horizontal padding, and its buttons are turned into MapViewContract events.
 */
@Composable
private fun PlannedReservationUiState(state: MapViewContract.MapUiState, onEvent: (MapViewContract.Event) -> Unit) {
    Column(modifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = 24.dp), verticalArrangement = Arrangement.Bottom){
        // Both the within-24h and within-1h modes render the same ActiveReservationLessThan24h
        // card. The more-than-24h mode, NoReservation and any other mode render nothing, so the
        // column stays empty.
        when(val additionalState = state.plannedReservationState.mode){

            is MapViewContract.MapUiState.PlannedReservationMode.ActiveReservationWithin24h -> {
                // The title comes from the localized countdown string, with the time part in bold
                // (see getAnnotatedTimeDifference).
                val shortDateTime = getAnnotatedTimeDifference(additionalState.timeBeforeStart)
                // In this mode the description is always the location-unknown string, whatever the
                // mode carries.
                val addressUnknown = AnnotatedString(
                    localizedStringWithContext(LocalContext.current, R.string.upcoming_planned_reservation_location_unknown)
                )
                // Tapping the card only asks for the reservation review; it does not select a
                // vehicle.
                ActiveReservationLessThan24h(title = shortDateTime, description = addressUnknown) {
                    onEvent(MapViewContract.Event.ShowPlannedReservationReview)
                }
            }

            is MapViewContract.MapUiState.PlannedReservationMode.ActiveReservationWithin1h -> {
                // Same card and same review event as the within-24h case, built from this mode's
                // timeBeforeStart.
                val shortDateTime = getAnnotatedTimeDifference(additionalState.timeBeforeStart)
                val addressUnknown = AnnotatedString(
                    localizedStringWithContext(LocalContext.current, R.string.upcoming_planned_reservation_location_unknown)
                )
                ActiveReservationLessThan24h(title = shortDateTime, description = addressUnknown) {
                    onEvent(MapViewContract.Event.ShowPlannedReservationReview)
                }
            }

            is MapViewContract.MapUiState.PlannedReservationMode.RideHasStated -> {
                // Once the ride has started, the title shows the start time and the description
                // shows the known address. The start button sends SelectReservedCar with both the
                // vehicle id and the planned-reservation id, so the view model can tie the ride to
                // the reservation.
                ReservationStarted(
                    title = AnnotatedString(localizedStringById(R.string.upcoming_planned_reservation_started, mapOf("starttime" to additionalState.startTime))),
                    description = AnnotatedString(
                        localizedStringWithContext(LocalContext.current, R.string.upcoming_planned_reservation_location_known, mapOf("location" to additionalState.address))
                    ),
                    onStartRideClicked = {
                        onEvent(MapViewContract.Event.SelectReservedCar(additionalState.vehicleId, additionalState.plannedReservationId))
                    },
                )
            }

            is MapViewContract.MapUiState.PlannedReservationMode.VehicleAssigned -> {
                // An assigned vehicle shows the same started-style card and button, but the title
                // is still the countdown, because the start time has not been reached.
                ReservationStarted(
                    title = getAnnotatedTimeDifference(additionalState.timeBeforeStart),
                    description = AnnotatedString(
                        localizedStringWithContext(
                            LocalContext.current, R.string.upcoming_planned_reservation_location_known, mapOf(
                                "location" to additionalState.address
                            )
                        )
                    ),
                    onStartRideClicked = {
                        onEvent(MapViewContract.Event.SelectReservedCar(additionalState.vehicleId, additionalState.plannedReservationId))
                    },
                )
            }

            is MapViewContract.MapUiState.PlannedReservationMode.ActiveReservationMoreThan24hInTheFuture -> {}

            is MapViewContract.MapUiState.PlannedReservationMode.NoReservation -> {}

            else -> {}

        }
    }
}

/**
 * Always hosts the given MapView. When showBlocked is true, it covers the map with a blurred
 * static image and draws BlockedScreen above it, so the blocked content sits over a map-like
 * background.
 */
@Composable
internal fun BlockedState(
    mapView: MapView,
    showBlocked: Boolean,
    state: BlockedHandlerContract.State,
    onEvent: (BlockedHandlerContract.Event) -> Unit,
) {
    Box() {
        // The factory returns the MapView instance passed in rather than creating one, so the
        // view's lifecycle is owned by whoever created it.
        AndroidView(factory = { mapView }, modifier = Modifier)
        if (showBlocked) {
            // Blurred map screenshot on top of the map; the empty click handler keeps taps from reaching the map.
            Image(
                painter = painterResource(id = R.drawable.map_screenshot),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxSize()
                    .blur(5.dp)
                    .clickable(onClick = {}),
                contentScale = ContentScale.Crop,
            )
            // Declared after the image in the same Box, so the blocked content is drawn on top of
            // the blurred screenshot.
            Column(modifier = Modifier.fillMaxWidth()) {
                BlockedScreen(state = state, onEvent = onEvent)
            }
        }
    }
}

/**
 * Hosts the account-verification screen with a Koin view model scoped to the nearest
 * ViewModelStoreOwner. It turns the view model's one-off effects into a toast or a support
 * callback.
 */
@Composable
fun AccountVerification(onSupportClicked: () -> Unit) {
    val context = LocalContext.current
    // checkNotNull throws IllegalStateException with this message when no owner is provided, so
    // this composable cannot run outside a ViewModelStoreOwner.
    val verificationOwner = checkNotNull(LocalViewModelStoreOwner.current) { "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner" }
    val verificationViewModel: AccountVerificationViewModel = koinViewModel<AccountVerificationViewModel>(
        viewModelStoreOwner = verificationOwner,
    )
    // Collecting the state makes the screen recompose whenever the verification mode changes.
    val verificationState by verificationViewModel.state.collectAsState()
    // Keyed on Unit, so the effect stream is collected once for as long as this composable stays
    // in composition. ShowError becomes a short toast with the effect's message, and ShowSupport
    // calls onSupportClicked.
    LaunchedEffect(Unit) {
        verificationViewModel.effects.collect { effect ->
            when (effect) {
                is AccountVerificationContract.Effect.ShowError ->
                    Toast.makeText(context, effect.message, Toast.LENGTH_SHORT).show()
                AccountVerificationContract.Effect.ShowSupport -> onSupportClicked()
            }
        }
    }

    // Screen events go straight to the view model's handleEvent; nothing is filtered here.
    AccountVerificationScreen(
        mode = verificationState.mode,
        onEvent = verificationViewModel::handleEvent,
    )
}

// This file holds part of the map screen: the overlay that stacks the map's
// banners, menus, footers and dialogs, plus a text builder for the
// planned-reservation time difference.
@Composable
fun MapOverlay(
    isLoading: Boolean,
    uiState: MapUiState,
    onMenuClick: () -> Unit,
    onLocationRequest: () -> Unit,
    onOpenFilterMenuClicked: () -> Unit,
    onQrClicked: () -> Unit,
    onFilterClicked: (MapFilter) -> Unit,
    onAddPaymentClicked: () -> Unit,
    onCoinMeterOffset: (Int) -> Unit,
    hasCoinMeter: Boolean,
    notification: MapNotification?,
    onNotificationDismiss: () -> Unit,
    onSafetyUnlockRequested: () -> Unit,
    onDestinationInputClick: () -> Unit,
    showCoinsScreen: () -> Unit,
    onEvent: (Event) -> Unit,
) {
    // Density and the system-bar insets are read here only to convert the coin meter's offset into
    // screen pixels further down.
    val density = LocalDensity.current
    val insets = WindowInsets.systemBars
    Box {
        Box(modifier = Modifier
            .fillMaxSize()
            .systemBarsPadding()) {
            // The menu hides together with the other secondary elements whenever the
            // planned-reservation state asks for it. A long click opens the filter menu instead of
            // toggling.
            Menu(
                visible = !uiState.plannedReservationState.isSecondaryUiElementsHidden,
                state = uiState,
                onClick = onMenuClick,
                onLongClick = onOpenFilterMenuClicked,
            )

            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.BottomCenter
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Only BANNER-style notifications appear here; a null notification yields
                    // null, so the banner stays hidden.
                    AnimatedVisibility(
                        visible = notification?.style == MapNotificationStyle.BANNER
                    ) {
                        // Only the first page of the notification is shown. The coin balance and
                        // reward threshold are passed through and may be null when no loyalty
                        // settings are loaded.
                        MapBannerNotifcation(
                            notification?.pages?.firstOrNull(),
                            notification?.autoDismissMillis,
                            uiState.coinMeterSettings?.loyaltySettings?.coinBalance,
                            uiState.coinMeterSettings?.loyaltySettings?.coinRewardAt,
                            onNotificationDismiss
                        )
                    }

                    // This flag lives only in this composition, so it resets to hidden if the
                    // overlay leaves and re-enters composition.
                    var isUnlockDialogVisible by remember { mutableStateOf(false) }

                    // Unlock Dialog
                    LockedUnlockDialogUi(
                        time = uiState.safetyLockUntilText,
                        showDialog = isUnlockDialogVisible,
                        onDismissed = { isUnlockDialogVisible = false },
                        onUnlock = {
                            onSafetyUnlockRequested()
                            isUnlockDialogVisible = false
                        }
                    )

                    // Tapping the lock banner opens the unlock dialog
                    AnimatedVisibility(visible = uiState.isSafetyLockActive()) {
                        // The lock banner and the dialog share the same until-text; the banner's
                        // tap is the only place that opens the dialog.
                        LockedNotificationUi(uiState.safetyLockUntilText) { isUnlockDialogVisible = true }
                    }

                    // The reservation card and footer show only when nothing is loading and the
                    // map is idle. In a preview (inspection mode) the idle check is skipped, so
                    // they render there too.
                    val isMainContentVisible =
                        isLoading.not() && (LocalInspectionMode.current || uiState.isIdle)

                    // The location button is pushed down only when the CAR filter is selected and
                    // no planned reservation is active.
                    val isCarFilterSelected =
                        uiState.plannedReservationState.isActive.not() && uiState.footerState.selectedFilter == MapFilter.CAR
                    // The 72 dp shift is converted by hand with the raw density factor and
                    // truncated. For example, a density of 2.75 gives 198 px, and the other case
                    // gives 0.
                    val y = if (isCarFilterSelected) (LocalDensity.current.density * 72f).toInt() else 0
                    // Animates the location button's offset to the target over 500 ms, so
                    // switching filters slides the button instead of jumping.
                    val coinMeterOffset = androidx.compose.animation.core.animateIntOffsetAsState(
                        targetValue = IntOffset(x = 0, y = y),
                        animationSpec = tween(durationMillis = 500)
                    )

                    // Location Button
                    val user = uiState.user
                    // The location button is shown only for a known user who is not blocked; a
                    // null user hides it.
                    if (user != null && user.blocked.not()) Box(
                        Modifier
                            .fillMaxWidth()
                            .padding(start = 24.dp, end = 24.dp, bottom = 16.dp), contentAlignment = Alignment.CenterEnd
                    ) { LocationButton(
                        Modifier, coinMeterOffset, onLocationRequest
                    ) }

                    // Bottom sheet
                    AnimatedVisibility(
                        visible = isMainContentVisible
                    ) {
                        // The planned-reservation card uses the same visibility rule as the
                        // footer, so both appear and disappear together.
                        PlannedReservationUiState(uiState, onEvent)
                    }

                    // The footer slides in from and out to its own full height below, because the
                    // offset lambda returns the full height.
                    AnimatedVisibility(
                        visible = isMainContentVisible,
                        modifier = Modifier.padding(start = 24.dp, end = 24.dp, bottom = 24.dp),
                        enter = slideInVertically { it },
                        exit = slideOutVertically { it }
                    ) {
                        MapFooter(
                            state = uiState.footerState,
                            onFilterClicked = onFilterClicked,
                            onDestinationClicked = onDestinationInputClick,
                            onQrClicked = onQrClicked,
                            onPlanReservationClicked = { onEvent(Event.OnPlannedReservationClicked) },
                            onReservationInfoClicked = { onEvent(Event.ShowPlannedReservationReview) })
                    }

                    // The filter popup is added or removed outright, with no animation. Each
                    // checkbox change is sent as OnMapFilterStateChanged, and closing sends
                    // OnHideMapFilterPopup.
                    if (uiState.mapFilterPresentation.isShown) {
                        MapFilterPopup(uiState.mapFilterPresentation, { value, isChecked ->
                            onEvent(Event.OnMapFilterStateChanged(value, isChecked))
                        }, {
                            onEvent(Event.OnHideMapFilterPopup)
                        })
                    }
                }
            }

            // The coin meter exists only when settings are loaded and secondary elements are not
            // hidden. The offset it reports is raised by the top system-bar inset plus 40 dp
            // before it is passed on. For example, 100 px + a 66 px inset + 110 px (40 dp at
            // density 2.75) = 276 px.
            if (uiState.plannedReservationState.isSecondaryUiElementsHidden.not()) uiState.coinMeterSettings?.let { settings ->
                LegacyCoinMeter(
                    hasCoinMeter, settings, { offset: Int ->
                        onCoinMeterOffset(offset + insets.getTop(density) + with(density) { 40.dp.roundToPx() })
                    }, showCoinsScreen
                )
            }

            // Payment Section
            AnimatedVisibility(
                visible = uiState.isPaymentSettled.not(),
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth(),
                enter = slideInVertically { it / 2 },
                exit = slideOutVertically { it / 2 }
            ) {
                // Padding comes before clickable and background, so the 24 dp margin around the
                // prompt is neither tappable nor filled. Only the surface-coloured row calls
                // onAddPaymentClicked.
                Box(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .padding(24.dp)
                        .clickable { onAddPaymentClicked() }
                        .background(MaterialTheme.colorScheme.surface)
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // weight(1f) lets the text take all the width the arrow leaves, which
                        // keeps the arrow at the end of the row.
                        Text(
                            text = localizedStringRes(R.string.map_payment_method_add),
                            modifier = Modifier
                                .padding(start = 16.dp, top = 16.dp, bottom = 16.dp)
                                .weight(1f),
                            color = MaterialTheme.colorScheme.onSurface,
                            style = MaterialTheme.typography.bodyMedium
                        )
                        Box(modifier = Modifier.padding(16.dp)) {
                            Icon(
                                painter = painterResource(id = R.drawable.ic_new_arrow_right),
                                contentDescription = null,
                                modifier = Modifier.size(18.dp),
                                tint = MaterialTheme.colorScheme.onSurface
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Builds the localized countdown string with timeDiff substituted for the timeleft placeholder,
 * then bolds the first occurrence of timeDiff. This relies on the localized text containing
 * timeDiff verbatim. For example, if the text were "Starts in 2h 15m" with timeDiff "2h 15m",
 * characters 10 to 16 would be bold. An empty timeDiff matches at index 0 with length 0, so
 * nothing is bolded.
 */
@Composable
private fun getAnnotatedTimeDifference(timeDiff: String): AnnotatedString {

    val context = LocalContext.current
    val text = localizedStringWithContext(
        context,
        R.string.upcoming_planned_reservation_in,
        mapOf("timeleft" to timeDiff)
    )
    return buildAnnotatedString {
        append(text)
        addStyle(
            SpanStyle(fontWeight = FontWeight.Bold),
            text.indexOf(timeDiff),
            text.indexOf(timeDiff) + timeDiff.length
        )
    }
}

/**
 * Main Map Screen Composable.
 */
@OptIn(KoinInternalApi::class)
@Composable
fun MapScreen(
    enabled: Boolean = false,
    viewModel: MapViewModel,
    uiState: MapViewContract.MapUiState,
    mapView: MapView? = rememberMapViewWithLifecycle(),
    forceProgress: Boolean = false,
    onVehicleDetailsEvent: (VehicleDetailsContract.Event) -> Unit,
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current,
    onGeneralError: (Failure) -> Unit,
    onGeneralNotification: (MapNotification?, Boolean) -> Unit,
    onDeviceLocation: (GpsLocation?) -> Unit,
    deselectAll: ((() -> Unit)?) -> Unit,
    onClosestCity: (City?) -> Unit,
    legacyMainActions: ComposeMainActions,
    mainActions: MainActions,
    controller: NavController?,
    mapPadding: Dp = 0.dp,
    notification: MapNotification?,
    user: User?,
    reservationUi: ReservationUi
) {
    // Hands the parent a reset callback on every recomposition. The callback clears the selected
    // vehicle, the clicked map feature and the destination; both selection calls pass true as
    // their second argument.
    deselectAll {
        viewModel.selectVehicle(null, true)
        viewModel.onFeatureClicked(null, true)
        viewModel.setDestination(null)
    }
    val context = LocalContext.current
    val density = LocalDensity.current

    // Keyed on Unit, so OnScreenStarted is sent once each time MapScreen enters composition, not
    // on every recomposition.
    LaunchedEffect(Unit) {
        viewModel.handleEvent(MapViewContract.Event.OnScreenStarted)
    }

    // Holds the bottom sheet's height in pixels, as reported by onBottomSheetHeightChanged;
    // collapsing the sheet resets it to 0. menuVisible uses rememberSaveable, so the open menu
    // survives configuration changes, unlike the other flags here.
    var locationMarginTop by remember { mutableStateOf(0) }
    var menuVisible by rememberSaveable { mutableStateOf(false) }

    // Toggles the menu first, so the tracking branch sees the new value: opening reports the
    // settings CTA and closing reports the map screen.
    val menuClick: () -> Unit = {
        menuVisible = !menuVisible
        if (menuVisible) {
            // Opening the menu records the menu event; closing it records the map-screen event.
            tracking.trackEvent(TrackingEvent.mapSettingsCta)
        } else {
            tracking.trackEvent(TrackingEvent.mapScreen)
        }
    }

    // Mirrors the NavController's current destination id through the listener registered below. It
    // stays 0 until the first destination change arrives.
    var currentDestination by remember { mutableStateOf(0) }
    // Back closes the opening hours shown over the map (as their button does), then the menu, then
    // the details of the selected vehicle, and only then finishes the activity.
    BackHandler {
        if (currentDestination == R.id.openingHoursFragment) {
            controller?.navigateUp()
        } else if (menuVisible) {
            menuClick()
        } else if (uiState.selectedMarkerVehicle != null && uiState.showVehicleDetail) {
            viewModel.selectVehicle(null)
        } else {
            // findActivity may find no activity; in that case back does nothing, because this
            // handler is always enabled and consumes the press.
            context.findActivity()?.finish()
        }
    }

    val latitude = uiState.deviceLocation?.lat
    val longitude = uiState.deviceLocation?.lon

    // The key is the formatted "lat,lon" string, so the effect reruns only when the coordinates
    // change, not when other location fields change. With no location the key is "null,null".
    LaunchedEffect("$latitude,$longitude") {
        // The location is forwarded only when both coordinates are present, so onDeviceLocation
        // never receives a half-filled or null location from here.
        if (uiState.deviceLocation?.lat != null && uiState.deviceLocation?.lon != null) {
            onDeviceLocation(uiState.deviceLocation)
        }
    }

    // Resolved during composition because the effect body cannot call composable string lookups.
    val permissionButtonText = localizedStringRes(R.string.permission_location_denied_button)
    // A location-permission failure is replaced with an indefinite snackbar failure. Its button
    // opens this app's details page in system settings, built from the "package" scheme and the
    // package name.
    LaunchedEffect(uiState.failure) {
        if (uiState.failure is MapViewModel.LocationPermissionFailure) {
            val failure = Failure.ResolvedFailure(
                errorRes = R.string.permission_location_denied_text,
                btn = permissionButtonText,
                onClick = {
                    context.startActivity(
                        Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", context.packageName, null)
                        )
                    )
                },
                length = SnackbarDuration.Indefinite
            )
            onGeneralError(failure)
        } else {
            // Any other non-null failure is forwarded unchanged.
            uiState.failure?.let { onGeneralError(it) }
        }
        // Clearing after forwarding stops the same failure from being reported twice. The
        // resulting null key reruns this effect, which then does nothing.
        if (uiState.failure != null) {
            viewModel.clearFailure()
        }
    }

    // These three effects push each change outward or into the view model. Each one also runs once
    // on entry with the current value, even when that value is null.
    LaunchedEffect(uiState.closestCity) {
        onClosestCity(uiState.closestCity)
    }
    LaunchedEffect(user) {
        viewModel.setUser(user)
    }

    LaunchedEffect(notification) {
        viewModel.setNotification(notification)
    }

    // Both keys are watched so a repeated centring request on the same vehicle still runs.
    LaunchedEffect(uiState.selectedMarkerVehicle, uiState.zoomToVisibleVehicle) {
        // Eases the camera to marker-detail zoom only when the selected vehicle has a latitude and
        // zooming is requested. A missing longitude falls back to 0.0 in the point.
        val vehicle = uiState.selectedMarkerVehicle
        if (vehicle?.lat != null && uiState.zoomToVisibleVehicle) {
            mapView?.getMapboxMap()?.let { mapboxMap ->
                val cameraOptions = CameraOptions.Builder()
                    .zoom(ZoomLevel.markerDetailZoomLevel)
                    .center(
                        Point.fromLngLat(
                            vehicle.long ?: 0.0,
                            vehicle.lat ?: 0.0
                        )
                    )
                    .build()
                mapboxMap.easeTo(cameraOptions)
            }
        }
    }

    // This effect is keyed only on the destination. setCamera jumps to the destination without
    // the animation used for vehicles.
    LaunchedEffect(uiState.currentDestination) {
        val destination = uiState.currentDestination
        // Both coordinates are checked before use, which is what makes the !! below hold.
        if (destination?.latitude != null && destination.longitude != null) {
            mapView?.getMapboxMap()?.let { mapboxMap ->
                val cameraOptions = CameraOptions.Builder()
                    .zoom(ZoomLevel.markerDetailZoomLevel)
                    .center(
                        Point.fromLngLat(
                            destination.longitude!!,
                            destination.latitude!!
                        )
                    )
                    .build()
                mapboxMap.setCamera(cameraOptions)
            }
        }
    }

    // The listener is added per controller and removed when the controller changes or MapScreen
    // leaves composition, so no stale listener keeps writing currentDestination. A null controller
    // registers nothing.
    DisposableEffect(controller) {
        val listener = NavController.OnDestinationChangedListener { _, destination, _ ->
            currentDestination = destination.id
        }
        controller?.addOnDestinationChangedListener(listener)
        onDispose {
            controller?.removeOnDestinationChangedListener(listener)
        }
    }

    // The == true checks turn a missing destination or missing nearby list into false. Confirming
    // only marks the dialog shown; dismissing clears the destination entirely.
    MapDestinationFoundUi(
        visible = uiState.isDestinationDialogPending,
        inServiceArea = uiState.currentDestination?.inServiceArea == true,
        nearby = uiState.currentDestination?.nearbyAreas?.isNotEmpty() == true,
        onDismiss = {
            viewModel.setDestination(null)
            tracking.trackEvent(TrackingEvent.destinationResultCloseCta)
        },
        onLocationClick = {
            viewModel.markDestinationDialogShown()
            tracking.trackEvent(TrackingEvent.destinationResultFindCheckCta)
        },
        onSearchAgainClick = {
            mainActions.navigateTo(mainActions.destinationInputUri())
            tracking.trackEvent(TrackingEvent.destinationResultSearchAgainCta)
        }
    )

    // The charging-point marker is looked up in allMarkers by the selected charging point's id and
    // is null when nothing matches. The boolean argument is true only while there is no trip.
    ChargingPointScreen(
        uiState.findCity()?.label,
        uiState.activeVehicle,
        uiState.allMarkers.firstOrNull { it.id == uiState.selectedMarkerChargingPoint?.id }?.toUiState(true),
        uiState.selectedMarkerChargingPoint,
        uiState.trip == null,
        uiState.formatDistanceToChargingPoint(),
    )

    val windowInsets = WindowInsets.navigationBars

    var mapTopPadding by remember { mutableStateOf(0) }

    // The bitmaps are copied into a fresh map on every recomposition. The effect key is a content
    // snapshot, so bitmaps are re-registered only when the entries differ, and null bitmaps are
    // skipped.
    val markerIcons = LinkedHashMap<String, Bitmap?>()
    markerIcons.putAll(uiState.markerBitmaps)
    LaunchedEffect(markerIcons.toMap()) {
        for ((key, value) in markerIcons) {
            if (mapView != null && value != null) {
                // Images keyed by an S3 URL are drawn at a smaller size
                mapView.addBitmapToStyle(key, value, if (key.contains("amazonaws.com")) 18.0f else 28.0f)
            }
        }
    }

    // Resets the applied camera padding once the selection clears, so the next selected vehicle
    // gets padded again by the effect below.
    LaunchedEffect(uiState.selectedMarkerVehicle?.id) {
        if (uiState.selectedMarkerVehicle == null) {
            mapTopPadding = 0
        }
    }

    // Zero insets with a null center clear the padding and leave the current center in place. This
    // happens only when the sheet is collapsed and no vehicle is selected.
    LaunchedEffect(uiState.isSheetExpanded, uiState.selectedMarkerVehicle?.id) {
        if (!uiState.isSheetExpanded) {
            if (uiState.selectedMarkerVehicle?.id == null) {
                val currentMargins = EdgeInsets(0.0, 0.0, 0.0, 0.0)
                mapView?.getMapboxMap()?.let { mapboxMap ->
                    val cameraOptions = CameraOptions.Builder()
                        .padding(currentMargins)
                        .center(
                            null
                        )
                        .build()
                    mapboxMap.easeTo(cameraOptions, MapAnimationOptions.Builder().duration(200L).build())
                }
            }
        }
    }

    // Uses the larger of mapPadding (converted to px) and the sheet height as bottom padding. The
    // camera eases only when a vehicle is selected and the padding exceeds the last applied value.
    // For example, at density 2, 200 dp = 400 px against a 600 px sheet gives 600. If 400 was
    // applied before, the camera eases and 600 is stored; a later height of 500 moves nothing.
    LaunchedEffect(mapPadding, locationMarginTop, uiState.selectedMarkerVehicle?.id) {
        val vehicle = uiState.selectedMarkerVehicle
        val currentMargins = mapView?.getMapboxMap()?.cameraState?.padding
        var margins = with(density) { mapPadding.roundToPx() }
        if (locationMarginTop > margins) {
            margins = locationMarginTop
        }
        if (margins > 0 && vehicle != null) {
            val top = windowInsets.getTop(density)
            if (margins > mapTopPadding) {
                val center = Point.fromLngLat(vehicle.long ?: 0.0, vehicle.lat ?: 0.0)
                // EdgeInsets takes top, left, bottom, right. The top comes from the navigation-bar
                // inset, the sides keep the camera's current padding, and the bottom is the
                // computed margin.
                val insets = EdgeInsets(
                    top.toDouble(),
                    currentMargins?.left ?: 0.0,
                    margins.toDouble(),
                    currentMargins?.right ?: 0.0
                )
                mapView?.getMapboxMap()?.let { mapboxMap ->
                    val cameraOptions = CameraOptions.Builder()
                        .padding(insets)
                        .center(center)
                        .build()
                    mapboxMap.easeTo(cameraOptions, MapAnimationOptions.Builder().duration(200L).build())
                }
                mapTopPadding = margins
            }
        }
    }

    // The view model observes the lifecycle while this composable is attached. It also receives a
    // Glide instance and the display density at the same moment, and the observer is removed on
    // dispose or when the owner changes.
    DisposableEffect(lifecycleOwner) {
        lifecycleOwner.lifecycle.addObserver(viewModel)

        val glide = Glide.with(context)
        viewModel.setGlide(glide, density.density)

        onDispose {
            lifecycleOwner.lifecycle.removeObserver(viewModel)
        }
    }

    // The cast throws ClassCastException if the context is not a ComponentActivity. The view model
    // is created from Koin's root scope but stored in the activity's ViewModelStore, so it is
    // shared at activity level.
    val mapActivity = LocalContext.current as ComponentActivity
    val scopeBl = GlobalContext.get().scopeRegistry.rootScope
    val blockedHandlerViewModel = remember(null, null) {
        val viewModelClass = BlockedHandlerViewModel::class
        val factory = getViewModelFactory(mapActivity, viewModelClass, null, null, scope = scopeBl)
        ViewModelProvider(mapActivity, factory).get(viewModelClass.java)
    }

    val mapNav = LocalContext.current as ComponentActivity
    val scopeMp = GlobalContext.get().scopeRegistry.rootScope
    // MainViewModel is fetched the same way, giving the activity-scoped instance that
    // MapScreenEffectCollector receives.
    val mainModel = remember(null, null) {
        val viewModelClass = MainViewModel::class
        val factory = getViewModelFactory(mapNav, viewModelClass, null, null, scope = scopeMp)
        ViewModelProvider(mapNav, factory).get(viewModelClass.java)
    }

    val isBlocked = blockedHandlerViewModel.state.collectAsState()
    // Blocked-handler effects are collected once per entry into composition and handled by
    // MapScreenEffectCollector with the context and main view model.
    LaunchedEffect(Unit) {
        blockedHandlerViewModel.effects.collect(MapScreenEffectCollector(context, mainModel))
    }

    val isMenuVisible = menuVisible

    val onModalityFilterClicked = viewModel::onModalityFilterClicked

    val onWarningMessageProcessed = viewModel::clearMessage

    val onLoyaltySettingsRequested: () -> Unit = { viewModel.requestLoyaltySettings() }

    val onSafetyUnlockRequested = viewModel::clearSafetyLockAndReset

    val onOpenSaddleInteractionSent: () -> Unit = { viewModel.requestCurrentTrip() }

    val onEvent = viewModel::handleEvent

    val onDestinationDismissed: () -> Unit = { viewModel.setDestination(null) }

    // A collapse also collapses the sheet in the view model and resets the sheet height to 0. The
    // visibility change is reported in both directions.
    val onBottomSheetExpanded = { expanded: Boolean ->
        if (!expanded) viewModel.collapseSheet()
        viewModel.onVehicleDetailVisibilityChanged(expanded)
        if (!expanded) locationMarginTop = 0
    }

    val onScanClick: () -> Unit = {
        mainActions.navigateTo(mainActions.qrUri())
    }

    val onActionClick: () -> Unit = { viewModel.showFiltersPopup() }

    val onPaymentClick: () -> Unit = {
        mainActions.navigateTo(mainActions.addPaymentRoute())
    }

    // Places the compass below the given offset by adding the compass image's intrinsic height (0
    // if there is no image). For example, 120 + 48 = 168 px; the right margin is set to 16 dp in
    // pixels.
    val onCompassOffset = { offset: Int ->
        val compass = mapView?.compass
        if (compass != null) {
            compass.marginTop = offset.toFloat() + (mapView.compass.image?.intrinsicHeight?.toFloat() ?: 0f) + 0f
        }
        mapView?.compass?.marginRight = with(density) { 16.dp.toPx() }
    }

    val onBottomSheetHeightChanged = { height: Int ->
        locationMarginTop = height
    }

    // Missing vehicle or trip ids become empty strings in the route. The location and boolean
    // arguments are ignored.
    val onTripClick = { trip: Trip, vehicle: Vehicle?, _: GpsLocation?, _: Boolean ->
        mainActions.navigateTo(mainActions.tripUri(vehicle?.id ?: "", trip.tripId ?: ""))
    }

    // Pops the back stack to the "map" route, keeping it, before opening destination input.
    val onSearchClick: () -> Unit = {
        mainActions.navigateTo(mainActions.destinationInputUri(), NavOptions.Builder().setPopUpTo("map", false).build())
    }

    val onCoinsClick: () -> Unit = {
        mainActions.navigateTo(WalletNavigation.walletUri(WalletContract.Tab.COINS.toString()))
    }

    // Renders nothing while mapView is null. The last argument becomes true once the blocked state
    // has left LOADING.
    val mapContent: @Composable () -> Unit = {
        if (mapView != null) {
            MapboxUi(
                isBlocked.value,
                MapEventHandler(blockedHandlerViewModel),
                uiState,
                true,
                uiState.requestPermission,
                mapView,
                MapFeatureInteraction(viewModel),
                MapBitmapReadyInteraction(viewModel),
                MapMoveInteraction(viewModel),
                MapCameraChangeInteraction(viewModel),
                MapPermissionResultInteraction(viewModel),
                MapCityZoomInteraction(viewModel),
                MapMoveToZoneInteraction(viewModel),
                isBlocked.value.mode != BlockedHandlerContract.Mode.LOADING
            )
        }
    }

    // Every argument is positional, so the order must match MapUi's parameter list exactly;
    // swapping two lambdas of the same type would still compile.
    MapUi(
        enabled,
        uiState,
        onDestinationDismissed,
        onGeneralError,
        onGeneralNotification,
        onBottomSheetExpanded,
        onVehicleDetailsEvent,
        forceProgress,
        menuClick,
        isMenuVisible,
        onScanClick,
        onModalityFilterClicked,
        onActionClick,
        onPaymentClick,
        onCompassOffset,
        mainActions,
        legacyMainActions,
        controller,
        onWarningMessageProcessed,
        onBottomSheetHeightChanged,
        onLoyaltySettingsRequested,
        onSafetyUnlockRequested,
        onTripClick,
        onOpenSaddleInteractionSent,
        onSearchClick,
        onCoinsClick,
        reservationUi,
        mapContent,
        onEvent,
    )
}
