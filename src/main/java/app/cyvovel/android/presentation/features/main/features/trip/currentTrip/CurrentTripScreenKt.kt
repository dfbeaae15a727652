/*
 * Renders the panel for a trip in progress and connects it to the view model, navigation and
 * analytics. CurrentTripScreen collects the view model's state, ties the model to the lifecycle,
 * runs one-off effects for trip refresh, coin requests and error reporting, and hosts the damage
 * sheet. It then passes a state snapshot plus callbacks to CurrentTripUi, which draws the toasts,
 * the rating strip, the ride timer, the vehicle line, the action buttons and the help links. User
 * taps travel back up as callbacks, and CurrentTripScreen turns them into model calls, parent
 * callbacks, navigation and tracking events. The smaller composables below are pieces of that
 * layout, and the two previews at the end render CurrentTripUi with fixed vehicles.
 */
package app.cyvovel.android.presentation.features.main.features.trip.currentTrip

import app.cyvovel.android.presentation.common.ext.localizedStringById
import app.cyvovel.android.presentation.common.ext.localizedStringRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Divider
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavOptions

import app.cyvovel.android.R
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.features.trips.models.Trip
import app.cyvovel.android.domain.features.vehicle.models.Vehicle
import app.cyvovel.android.domain.features.vehicle.models.VehicleCommand
import app.cyvovel.android.domain.features.vehicle.models.VehicleType
import app.cyvovel.android.presentation.common.analytics.TrackingEvent
import app.cyvovel.android.presentation.common.analytics.tracking
import app.cyvovel.android.presentation.common.ext.composeLocalizedString
import app.cyvovel.android.presentation.common.ext.composeLocalizedStringForKey
import app.cyvovel.android.presentation.common.ext.getLocalizedString
import app.cyvovel.android.domain.features.location.models.GpsLocation
import app.cyvovel.android.presentation.features.main.MainActions
import app.cyvovel.android.presentation.features.main.features.damages.DamagesFlowStart
import app.cyvovel.android.presentation.features.main.features.trip.tripDetail.Coin
import app.cyvovel.android.presentation.features.main.features.vehicleDetail.ToastMessage
import app.cyvovel.android.presentation.features.main.features.vehicleDetail.plateLabel
import app.cyvovel.android.presentation.features.support.Source
import app.cyvovel.common.ui.CheckDefaultTheme
import app.cyvovel.common.ui.Mandy
import app.cyvovel.common.ui.white
import app.cyvovel.common.ui.common.Button
import app.cyvovel.common.ui.common.GhostButton
import app.cyvovel.common.ui.common.Loader
import app.cyvovel.common.ui.common.FormattedCountDownTimer
import app.cyvovel.common.ui.common.FormattedTimer

import kotlinx.coroutines.delay

import org.koin.androidx.compose.getViewModel

/**
 * Stateful entry point. The model defaults to a Koin-provided view model and the lifecycle owner
 * defaults to the composition's current one. endEnabled is only forwarded to CurrentTripUi, where
 * false puts the end button into its loading look. requestTripEnd receives the trip, the vehicle,
 * the last user location and a Boolean that this screen always sets to false.
 */
@Composable
fun CurrentTripScreen(
    model: CurrentTripScreenViewModel = getViewModel(),
    mainActions: MainActions,
    lifecycle: LifecycleOwner = LocalLifecycleOwner.current,
    onGeneralError: (Failure) -> Unit,
    requestTripEnd: (Trip, Vehicle?, GpsLocation?, Boolean) -> Unit,
    opSaddleRequestSend: () -> Unit,
    requestCoinsFromCloud: () -> Unit,
    endEnabled: Boolean,
) {
    // Lambdas below read uiState.value when they run, not when they are built. A click therefore
    // sees the newest state, not the state from the composition that created the lambda.
    val uiState = model.uiState.collectAsState()

    // This flag drives the damage sheet. onStartDamage sets it to true and DamagesFlowStart's
    // dismiss callback sets it to false. A plain remember keeps it across recompositions, but it
    // resets to false when the screen leaves composition.
    var showDamageSheet by remember { mutableStateOf(false) }

    // The model is added as an observer of the owner's lifecycle and removed in onDispose. Keying
    // on the owner means a new owner first removes the model from the old one, so the model is
    // never left observing a lifecycle the screen no longer uses.
    DisposableEffect(lifecycle) {
        lifecycle.lifecycle.addObserver(model)
        onDispose {
            lifecycle.lifecycle.removeObserver(model)
        }
    }

    // This effect restarts each time ratingShown changes. It also runs on first composition, so
    // coins are requested both when the flag turns true and when it is already true on entry.
    LaunchedEffect(uiState.value.ratingShown) {
        if (uiState.value.ratingShown) {
            requestCoinsFromCloud()
        }
    }

    // Keyed on Unit, so the trip update is requested once each time the screen enters composition,
    // not on every recomposition.
    LaunchedEffect(Unit) {
        model.requestTripUpdate()
    }

    // This effect restarts only when the error value changes, so an error equal to the previous
    // one does not fire again. Every non-null error is reported and then followed by
    // clearTransientFlags.
    LaunchedEffect(key1 = uiState.value.error) {
        uiState.value.error?.let {
            // A ResolvedFailure is copied with resolvedError set to its errorRes, localized for
            // the current vehicle type. When errorRes is null, the copy carries a null
            // resolvedError.
            if (it is Failure.ResolvedFailure) {
                onGeneralError.invoke(
                    it.copy(resolvedError = it.errorRes?.let { res ->
                        uiState.value.vehicle?.type.getLocalizedString(res)
                    })
                )
            } else {
                onGeneralError.invoke(it)
            }
            model.clearTransientFlags()
        }
    }

    // The sheet reports a Boolean choice. True opens the damages flow for the current vehicle and
    // does nothing when the vehicle has no id. False opens support with the trip-details-panel
    // source.
    DamagesFlowStart(
        uiState.value.vehicle?.type,
        showDamageSheet,
        { startDamageFlow ->
            if (startDamageFlow) {
                uiState.value.vehicle?.id?.let { vehicleId ->
                    mainActions.navigateTo(
                        mainActions.damagesUri(vehicleId, uiState.value.vehicle?.type?.name)
                    )
                }
            } else {
                // vehicle?.type.toString() turns a missing vehicle into the text "null", because
                // Kotlin's toString on a null receiver returns that string.
                mainActions.navigateTo(
                    mainActions.supportScreenUri(
                        Source.TRIP_DETAILS_PANEL.toString(),
                        uiState.value.vehicle?.id,
                        vehicleType = uiState.value.vehicle?.type.toString(),
                    )
                )
            }
        },
        { showDamageSheet = false },
    )

    CurrentTripUi(
        uiState = uiState.value,
        onOpenSaddleClick = {
            model.requestOpenSaddle(it)
            opSaddleRequestSend()
            tracking.trackEvent(TrackingEvent.mapRideOpenSaddleCta)
        },
        onStartDamage = {
            showDamageSheet = true
            tracking.trackEvent(TrackingEvent.currentTripDamageReportCta, "vehicle_type" to it?.type?.name)
        },
        onPauseClick = {
            model.requestTripPause(it)
            tracking.trackEvent(TrackingEvent.mapRideParkCta, "vehicle_type" to uiState.value.vehicle?.type?.name)
        },
        onHelpClick = { trip, vehicle ->
            mainActions.navigateTo(
                mainActions.supportScreenUri(
                    source = Source.MY_RIDES_CURRENT_TRIP.toString(),
                    vehicleId = vehicle?.id,
                    tripId = trip?.tripId,
                    vehicleType = vehicle?.type.toString(),
                )
            )
            tracking.trackEvent(TrackingEvent.mapRideReportIssueCta)
        },
        onLockClicked = { vehicle, shouldLock ->
            model.provideLockInteraction(vehicle, shouldLock)
            tracking.trackEvent(TrackingEvent.currentTripLockCommandInt, "vehicle_type" to vehicle.type.name)
        },
        onEndTripClick = {
            it?.let {
                // The outer lambda parameter is shadowed here, and requestTripEnd runs only for a
                // non-null trip. The end-trip tracking event below still fires when the trip is
                // null.
                requestTripEnd.invoke(it, uiState.value.vehicle, uiState.value.userLocation, false)
            }
            tracking.trackEvent(TrackingEvent.mapRideEndCta, "vehicle_type" to uiState.value.vehicle?.type?.name)
        },
        endEnabled = endEnabled,
        onRatingClicked = { currentTrip, shouldPositiveRate ->
            model.provideRating(currentTrip, shouldPositiveRate)
            tracking.trackEvent(TrackingEvent.currentTripCleanlinessInt, "vehicle_type" to currentTrip.vehicleType?.name)
        },
        onActivePassInfoClick = {
            mainActions.navigateTo(
                mainActions.mapUri(),
                NavOptions.Builder().setPopUpTo("map", false).build()
            )
            tracking.trackEvent(TrackingEvent.destinationResultCloseCta)
        },
    ) {
        // This trailing lambda is onServiceAreaPopupCanceled. Cancelling the service-area popup
        // resets the model's state.
        model.resetState()
    }
}

/**
 * Stateless apart from two local values, the rating-hint flag and the timer text. Every user
 * action leaves through a callback, and trip and vehicle are passed as nullable because the state
 * may lack them.
 */
@Composable
fun CurrentTripUi(
    uiState: CurrentTripScreenViewModel.CurrentTripUiState,
    onOpenSaddleClick: (vehicle: Vehicle?) -> Unit,
    onStartDamage: (vehicle: Vehicle?) -> Unit,
    onPauseClick: (currentTrip: Trip?) -> Unit,
    onHelpClick: (currentTrip: Trip?, vehicle: Vehicle?) -> Unit,
    onLockClicked: (vehicle: Vehicle, shouldLock: Boolean) -> Unit,
    onEndTripClick: (currentTrip: Trip?) -> Unit,
    endEnabled: Boolean,
    onRatingClicked: (currentTrip: Trip, shouldPositiveRate: Boolean) -> Unit,
    onActivePassInfoClick: () -> Unit,
    onServiceAreaPopupCanceled: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
    ) {

        AnimatedVisibility(
            visible = uiState.isServiceAreaPopupVisible,
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 1.dp)
        ) {
            ServiceAreaToastMessage(onServiceAreaPopupCanceled)
        }

        // The pass toast requires the service-area popup to be hidden, so the two toasts are never
        // shown together.
        AnimatedVisibility(
            visible = uiState.hasPass && (uiState.isServiceAreaPopupVisible.not()),
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 16.dp)
        ) {
            // A pass without a type shows an empty name, and a missing timeLeft starts the
            // countdown at zero seconds.
            PackageToastMessage(
                packageName = uiState.trip?.pass?.type?.name ?: "",
                time = uiState.trip?.pass?.timeLeft?.toLong() ?: 0L,
                onClick = onActivePassInfoClick
            )
        }

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.surface)
        ) {
            Column(
                modifier = Modifier.padding(),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Seeded from ratingShown only on first composition, because remember has no key.
                // Later changes arrive only through the effect below. If ratingShown is already
                // true on entry, the hint starts hidden.
                var showHint by remember { mutableStateOf(uiState.ratingShown.not()) }
                // Once a rating is available, the rating panel is hidden after a short delay.
                LaunchedEffect(uiState.ratingShown) {
                    if (uiState.ratingShown) {
                        // The delay is 3000 ms. If ratingShown turns false before it ends, the
                        // effect is cancelled and showHint keeps its current value.
                        delay(3000)
                        showHint = false
                    }
                }

                // VehicleRating also requires isCar, so the hint flag alone never shows the strip.
                VehicleRating(showVehicleRating = showHint, uiState = uiState, onRatingClicked = onRatingClicked)

                Text(
                    text = localizedStringRes(R.string.current_ride_duration_label).uppercase(),
                    modifier = Modifier.padding(
                        top = 32.dp,
                    ),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.labelLarge
                )

                // Shows "0:00" until FormattedTimer reports a value. If the trip or its
                // elapsedSeconds becomes null, the timer leaves composition and the text keeps its
                // last value.
                var currentTimer by remember { mutableStateOf("0:00") }

                uiState.trip?.elapsedSeconds?.let { elapsedSeconds ->
                    FormattedTimer(startSeconds = elapsedSeconds) {
                        currentTimer = it
                    }
                }

                Text(
                    text = currentTimer,
                    modifier = Modifier.padding(bottom = 16.dp),
                    style = MaterialTheme.typography.displayMedium
                )

                // Bottom padding drops to 0 when the action row below is skipped, because the
                // end-button row already adds 16 dp of top padding. This keeps the gap the same in
                // both layouts.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            start = 24.dp,
                            end = 24.dp,
                            bottom = if (!uiState.vehicleHasSaddle && !uiState.canOpenVehicle()) 0.dp else 16.dp
                        ),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            text = uiState.vehicle?.name.orEmpty().uppercase(),
                            style = MaterialTheme.typography.titleMedium,
                        )
                        // A missing vehicle or battery value becomes 0. The battery badge is
                        // composed only for values above 0.
                        val batteryPercentage = uiState.vehicle?.batteryPercentage ?: 0
                        if (batteryPercentage > 0) {
                            Box(
                                modifier = Modifier
                                    .align(Alignment.CenterVertically)
                                    .padding(start = 8.dp)
                            ) {
                                Coin(batteryPercentage)
                            }
                        }
                    }

                    // A missing plate is passed to plateLabel as an empty string, so the label is
                    // still composed.
                    uiState.vehicle?.licensePlate.orEmpty().let {
                        plateLabel(plate = it)
                    }
                }

                // The row appears only when at least one of the lock or saddle buttons can show.
                // Inside it, each of the three weighted slots animates on its own condition.
                if (uiState.vehicleHasSaddle || uiState.canOpenVehicle()) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 24.dp, end = 24.dp),
                        horizontalArrangement = Arrangement.spacedBy(16.dp),
                    ) {
                        AnimatedVisibility(
                            visible = uiState.canOpenVehicle(),
                            modifier = Modifier.weight(1f),
                        ) {
                            // This button always sends shouldLock = true. It does nothing while
                            // the vehicle is null, even when the button is enabled.
                            GhostButton(
                                onClick = {
                                    uiState.vehicle?.let { onLockClicked(it, true) }
                                },
                                modifier = Modifier,
                                enabled = uiState.lockButtonEnabled,
                                loading = uiState.lockLoading,
                            ) {
                                Text(text = localizedStringRes(R.string.current_ride_lock_button))
                            }
                        }

                        AnimatedVisibility(
                            visible = uiState.vehicleHasSaddle,
                            modifier = Modifier.weight(1f),
                        ) {
                            // No enabled flag is passed here, unlike the lock button, so this
                            // button reacts to its own loading state only through GhostButton.
                            GhostButton(
                                onClick = {
                                    onOpenSaddleClick(uiState.vehicle)
                                },
                                modifier = Modifier,
                                loading = uiState.saddleLoading,
                            ) { Text(text = localizedStringRes(R.string.current_ride_lock_button_segway)) }
                        }

                        AnimatedVisibility(
                            visible = uiState.trip != null,
                            modifier = Modifier.weight(1f),
                        ) {
                            // The pause button sits in this row only when the row exists.
                            // Otherwise the block below places it beside the end button, and the
                            // two conditions never hold together.
                            CurrentTripPauseButton(uiState, onPauseClick)
                        }
                    }
                }

                // Read during composition and used later inside the click lambda, because
                // composition locals cannot be read from a click handler.
                val hapticFeedback = LocalHapticFeedback.current
                Row(
                    modifier = Modifier.padding(start = 24.dp, top = 16.dp, end = 24.dp, bottom = 32.dp),
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                ) {
                    // This is the exact complement of the action-row condition, plus a trip being present.
                    if (!uiState.vehicleHasSaddle && !uiState.canOpenVehicle() && uiState.trip != null) {
                        Box(modifier = Modifier.weight(1f)) {
                            CurrentTripPauseButton(uiState, onPauseClick)
                        }
                    }

                    // The haptic pulse is triggered before the callback. The button shows loading
                    // when the model is busy or when the parent has not enabled ending, so a
                    // disabled end looks the same as a pending one.
                    Button(
                        onClick = {
                            hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
                            onEndTripClick(uiState.trip)
                        },
                        modifier = Modifier.weight(1f),
                        loading = uiState.primaryLoading || !endEnabled,
                    ) {
                        // Only the exact vendor id "segway_moped" counts. A null vendor gives
                        // false.
                        val isSegway = uiState.vehicle?.vendor?.id == "segway_moped"
                        // Keyed on isSegway; any other vendor picks the standard label.
                        val buttonText = remember(isSegway) {
                            if (isSegway) {
                                R.string.current_ride_lock_button_segway
                            } else {
                                R.string.current_ride_lock_button
                            }
                        }
                        Text(
                            text = localizedStringRes(buttonText).uppercase(),
                            style = MaterialTheme.typography.titleSmall
                        )
                    }
                }

                HorizontalDivider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 24.dp),
                    color = MaterialTheme.colorScheme.outlineVariant
                )

                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.Center,
                ) {
                    // Car trips show support and damage links at opposite edges. Every other type
                    // shows the support link alone, centered.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 24.dp),
                        horizontalArrangement = if (uiState.vehicle?.type == VehicleType.CAR) {
                            Arrangement.SpaceBetween
                        } else {
                            Arrangement.Center
                        },
                    ) {
                        // For mopeds the support row fills the width, so the whole line is
                        // tappable. For other types only the row's own content is. The click
                        // passes the trip and vehicle, and either may be null.
                        Row(
                            modifier = (if (uiState.vehicle?.type == VehicleType.MOPED) Modifier.fillMaxWidth() else Modifier)
                                .clickable { onHelpClick.invoke(uiState.trip, uiState.vehicle) },
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            SupportButton()
                        }
                        if (uiState.vehicle?.type == VehicleType.CAR) {
                            ReportDamageButton(
                                onStartDamage,
                                uiState,
                            )
                        }
                    }
                }

                Spacer(modifier = Modifier.height(24.dp))
            }
        }
    }
}

/**
 * The toast's text is empty and its subtitle is the cancel label. Tapping it calls
 * onCancelClicked, which CurrentTripScreen connects to the model's reset.
 */
@Composable
fun ServiceAreaToastMessage(onCancelClicked: () -> Unit) {
    ToastMessage(
        icon = R.drawable.ic_warning,
        color = Mandy,
        text = "",
        title = localizedStringById(R.string.current_ride_not_in_service_area),
        subtitle = localizedStringRes(R.string.reservation_cancel),
        onClick = { onCancelClicked() }
    )
}

/**
 * Counts down from time in seconds and shows "0:00" until the first tick and again once the
 * countdown finishes. The toast gets onClick = null, and the clickable modifier makes the whole
 * width react instead. The title fills its "package" placeholder with packageName.
 */
@Composable
fun PackageToastMessage(packageName: String, time: Long, onClick: () -> Unit) {
    var currentTimer by remember { mutableStateOf("0:00") }
    FormattedCountDownTimer(
        totalSeconds = time,
        onFinished = { currentTimer = "0:00" },
        formattedTime = { currentTimer = it },
    )
    ToastMessage(
        modifier = Modifier.fillMaxWidth().clickable { onClick() },
        icon = R.drawable.ic_pass_ticket,
        iconRight = R.drawable.ic_new_arrow_right,
        text = currentTimer,
        color2 = white,
        title = localizedStringRes(R.string.trip_package_time_left, mapOf("package" to packageName)),
        subtitle = null,
        onClick = null
    )
}

/**
 * The whole row is the tap target, and the 24 dp vertical text padding sets its height. The click
 * passes the vehicle from the state it was composed with.
 */
@Composable
private fun ReportDamageButton(onStartDamage: (vehicle: Vehicle?) -> Unit, uiState: CurrentTripScreenViewModel.CurrentTripUiState) {
    Row(
        modifier = Modifier.clickable { onStartDamage(uiState.vehicle) },
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = localizedStringRes(R.string.vehicle_detail_damage_tab_report_btn),
            modifier = Modifier.padding(top = 24.dp, end = 8.dp, bottom = 24.dp),
            fontSize = 14.sp,
            style = MaterialTheme.typography.labelMedium
        )
        Icon(
            painter = painterResource(R.drawable.ic_damage),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = MaterialTheme.colorScheme.primary
        )
    }
}

/**
 * Declared on ColumnScope so it can use the column version of AnimatedVisibility. Shown only for
 * cars while showVehicleRating is true. It slides in from above and back up, offset by its full
 * height, and clipToBounds keeps the moving content from drawing outside its box.
 */
@Composable
private fun ColumnScope.VehicleRating(
    showVehicleRating: Boolean,
    uiState: CurrentTripScreenViewModel.CurrentTripUiState,
    onRatingClicked: (Trip, Boolean) -> Unit
) {
    AnimatedVisibility(
        visible = (showVehicleRating && uiState.isCar),
        modifier = Modifier.clipToBounds(),
        enter = slideInVertically(initialOffsetY = { -it }),
        exit = slideOutVertically(targetOffsetY = { -it }),
    ) {
        // Needs both a vehicle and a trip. If either is missing, the animated box has no content.
        uiState.vehicle?.let { vehicle ->
            val ratingComment: String? = if (uiState.ratingShown) {
                val limit = uiState.ratingLimit
                if (limit != null) {
                    vehicle.type.composeLocalizedStringForKey("current_trip_cleanliness_rating_$limit")
                } else {
                    vehicle.type.composeLocalizedString(R.string.current_trip_cleanliness_rating_thanks)
                }
            } else {
                null
            }
            uiState.trip?.let { trip ->
                VehicleRatingComponent(
                    vehicle.type.composeLocalizedString(R.string.current_trip_cleanliness_rating_title),
                    ratingComment,
                    uiState.cleanlinessRatingLoadingPositive,
                    uiState.cleanlinessRatingLoadingNegative,
                    vehicle.type.composeLocalizedString(R.string.current_trip_cleanliness_rating_coin)
                ) { shouldPositiveRate ->
                    onRatingClicked.invoke(trip, shouldPositiveRate)
                }
            }
        }
    }
}

/**
 * Has two modes. A non-null ratingComment replaces everything with one centered line. A null
 * comment shows the coin image with the helper text on top, the question, and the negative and
 * positive buttons.
 */
@Composable
fun VehicleRatingComponent(
    ratingQuestion: String,
    ratingComment: String?,
    cleanlinessRatingPositiveLoading: Boolean,
    cleanlinessRatingNegativeLoading: Boolean,
    helper: String?,
    onRatingClicked: (Boolean) -> Unit
) {
    Column {
        Row(
            modifier = Modifier
                .background(MaterialTheme.colorScheme.surface)
                .defaultMinSize(minHeight = 88.dp)
                .padding(start = 24.dp, top = 16.dp, end = 24.dp, bottom = 16.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
            ) {
                if (ratingComment != null) {
                    Text(
                        text = ratingComment,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 16.dp, end = 16.dp),
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.bodyLarge.copy(
                            color = MaterialTheme.colorScheme.onSurfaceVariant
                        )
                    )
                } else {
                    Box(
                        contentAlignment = Alignment.Center,
                    ) {
                        Image(
                            painter = painterResource(R.drawable.ic_coin_value_new_background),
                            contentDescription = null,
                            modifier = Modifier.size(24.dp)
                        )
                        Text(
                            helper ?: "",
                            style = MaterialTheme.typography.labelSmall,
                        )
                    }
                    Text(
                        text = ratingQuestion.uppercase(),
                        modifier = Modifier.padding(start = 8.dp),
                        style = MaterialTheme.typography.displaySmall.copy(fontSize = 30.sp)
                    )
                }
            }

            if (ratingComment == null) {
                Row(
                    modifier = Modifier.padding(),
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                ) {
                    // The left button sends false and the right sends true. Both are disabled
                    // while either request is loading, so a second rating cannot start. Each shows
                    // a spinner only for its own flag.
                    GhostButton(
                        onClick = {
                            onRatingClicked(false)
                        },
                        modifier = Modifier
                            .width(56.dp)
                            .padding(),
                        enabled = cleanlinessRatingPositiveLoading.not() && cleanlinessRatingNegativeLoading.not(),
                    ) {
                        Loader(cleanlinessRatingNegativeLoading, MaterialTheme.colorScheme.primary) {
                            Text(
                                text = "😖",
                                style = TextStyle.Default.copy(
                                    fontSize = 25.sp
                                )
                            )
                        }
                    }
                    GhostButton(
                        onClick = {
                            onRatingClicked(true)
                        },
                        modifier = Modifier
                            .width(56.dp)
                            .padding(),
                        enabled = cleanlinessRatingPositiveLoading.not() && cleanlinessRatingNegativeLoading.not(),
                    ) {
                        Loader(cleanlinessRatingPositiveLoading, MaterialTheme.colorScheme.primary) {
                            Text(
                                text = "😍",
                                style = TextStyle.Default.copy(
                                    fontSize = 25.sp
                                )
                            )
                        }
                    }
                }
            }
        }
        Divider(
            modifier = Modifier.fillMaxWidth(),
            color = MaterialTheme.colorScheme.outlineVariant
        )
    }
}

/**
 * Emits its three children straight into the caller's layout. Their horizontal order depends on
 * the Row at the call site.
 */
@Composable
fun SupportButton() {
    Text(
        text = localizedStringRes(R.string.vehicle_detail_info_support_title),
        modifier = Modifier.padding(
            vertical = 24.dp
        ),
        fontSize = 14.sp,
        style = MaterialTheme.typography.labelMedium
    )
    Spacer(modifier = Modifier.width(8.dp))
    Icon(
        painter = painterResource(R.drawable.ic_dialog),
        contentDescription = null
    )
}

/**
 * Used in two places in CurrentTripUi, and their conditions make sure only one is composed at a
 * time. The haptic pulse comes before the callback, and the trip may be null. secondaryLoading
 * drives the spinner.
 */
@Composable
fun CurrentTripPauseButton(
    uiState: CurrentTripScreenViewModel.CurrentTripUiState,
    onPauseClick: (currentTrip: Trip?) -> Unit
) {
    val hapticFeedback = LocalHapticFeedback.current
    GhostButton(
        onClick = {
            hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
            onPauseClick(uiState.trip)
        },
        modifier = Modifier.fillMaxWidth(),
        loading = uiState.secondaryLoading,
    ) {
        Text(text = localizedStringRes(R.string.dashboard_current_ride_park_cta_title))
    }
}

/**
 * Renders a moped whose only available command is SADDLE_OPEN. Every other state field keeps its
 * default, so there is no trip and no pass.
 */
@Composable
fun CurrentTripSaddlePreview() {
    CheckDefaultTheme {
        Column(
            modifier = Modifier
                .fillMaxWidth()
        ) {
            CurrentTripUi(
                CurrentTripScreenViewModel.CurrentTripUiState(
                    vehicle = Vehicle(
                        id = "veh-1",
                        name = "Rick",
                        licensePlate = "123ABC",
                        availableCommands = listOf(VehicleCommand.SADDLE_OPEN),
                        type = VehicleType.MOPED,
                    ),
                ),
                onOpenSaddleClick = {},
                onStartDamage = {},
                onPauseClick = {},
                onHelpClick = { _, _ -> },
                onLockClicked = { _, _ -> },
                onEndTripClick = {},
                endEnabled = true,
                onRatingClicked = { _, _ -> },
                onActivePassInfoClick = {},
                onServiceAreaPopupCanceled = {},
            )
        }
    }
}

/**
 * Renders in light and dark themes. Because the vehicle type is CAR, the damage link appears next
 * to support, with the two pushed to opposite edges.
 */
@PreviewLightDark
@Composable
fun CurrentTripPreview() {
    CheckDefaultTheme {
        Column(
            modifier = Modifier
                .fillMaxWidth()
        ) {
            // With a car that can be locked, this preview shows the action row and the damage report
            // button.
            CurrentTripUi(
                CurrentTripScreenViewModel.CurrentTripUiState(
                    vehicle = Vehicle(
                        id = "veh-1",
                        name = "Rick",
                        licensePlate = "123ABC",
                        availableCommands = listOf(VehicleCommand.LOCK, VehicleCommand.UNLOCK),
                        type = VehicleType.CAR,
                    ),
                ),
                onOpenSaddleClick = {},
                onStartDamage = {},
                onPauseClick = {},
                onHelpClick = { _, _ -> },
                onLockClicked = { _, _ -> },
                onEndTripClick = {},
                endEnabled = true,
                onRatingClicked = { _, _ -> },
                onActivePassInfoClick = {},
                onServiceAreaPopupCanceled = {},
            )
        }
    }
}
