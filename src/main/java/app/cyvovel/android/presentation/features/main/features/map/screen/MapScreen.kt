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
