package app.cyvovel.android.presentation.features.main.features.map.screen

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import app.cyvovel.android.R
import app.cyvovel.android.presentation.common.ext.localizedStringRes
import app.cyvovel.android.presentation.common.ext.localizedStringWithContext
import app.cyvovel.android.presentation.features.main.features.alcoholLock.AlcoholLockBanner
import app.cyvovel.android.presentation.features.main.features.alcoholLock.LockedNotificationUI
import app.cyvovel.android.presentation.features.main.features.alcoholLock.LockedUnlockDialogUI
import app.cyvovel.android.presentation.features.main.features.map.screen.MapViewContract.Event
import app.cyvovel.android.presentation.features.main.features.map.screen.MapViewContract.MapUiState
import app.cyvovel.android.presentation.features.main.features.map.screen.ui.MapFilterPopup
import app.cyvovel.android.presentation.features.main.features.map.screen.ui.MapFooter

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
    // Density and insets are read here so the coin-meter offset callback can convert dp and insets
    // into pixels.
    val density = LocalDensity.current
    val insets = WindowInsets.systemBars
    Box {
        Box(modifier = Modifier
            .fillMaxSize()
            .systemBarsPadding()) {
            MapTopContent(
                hasCoinMeter = hasCoinMeter,
                uiState = uiState,
                onMenuClick = onMenuClick,
                onOpenFilterMenuClicked = onOpenFilterMenuClicked,
            )

            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.BottomCenter
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    AnimatedVisibility(
                        visible = notification?.style == MapNotificationStyle.BANNER
                    ) {
                        // Only the first page of a banner notification is shown; with no pages,
                        // null is passed.
                        MapBannerNotification(
                            notification?.pages?.firstOrNull(),
                            notification?.duration,
                            uiState.coinMeterSettings?.loyaltySettings?.coinBalance,
                            uiState.coinMeterSettings?.loyaltySettings?.coinRewardAt,
                            onNotificationDismiss
                        )
                    }

                    // Alcohol Lock Text
                    var isAlcoholLockTextVisible by remember { mutableStateOf(false) }
                    // These flags live only in this composition, so both reset to hidden if the
                    // overlay leaves and re-enters composition.
                    var isUnlockDialogVisible by remember { mutableStateOf(false) }
                    LockedNotificationUI(
                        lockedText = uiState.alcoholLockText,
                        isVisible = isAlcoholLockTextVisible,
                        onDismiss = { isAlcoholLockTextVisible = false },
                        onUnlockPressed = { isUnlockDialogVisible = true; isAlcoholLockTextVisible = false }
                    )

                    // Unlock Dialog
                    LockedUnlockDialogUI(
                        isVisible = isUnlockDialogVisible,
                        onDismiss = { isUnlockDialogVisible = false },
                        onStopRentalPressed = {
                            onSafetyUnlockRequested()
                            isUnlockDialogVisible = false
                        }
                    )

                    // Tapping the lock banner opens the lock text
                    AnimatedVisibility(visible = uiState.isAlcoholLocked) {
                        AlcoholLockBanner(uiState.alcoholLockText) { isAlcoholLockTextVisible = true }
                    }

                    val isMainContentVisible =
                        isLoading.not() && (LocalInspectionMode.current || (uiState.canShowCoinMeter && hasCoinMeter && uiState.isReservationActive))

                    val isCarFilterSelected =
                        uiState.footerState.plannedReservationState.isActive.not() && uiState.footerState.selectedFilter == MapFilter.CAR
                    // This is 72dp converted by hand and truncated by toInt, so 72 × 2.625 =
                    // 189px. The location button is shifted down only while the car filter is
                    // selected and no planned reservation is active.
                    val y = if (isCarFilterSelected) (LocalDensity.current.density * 72f).toInt() else 0
                    // A change in y animates over 500ms instead of jumping.
                    val coinMeterOffset = androidx.compose.animation.core.animateIntOffsetAsState(
                        targetValue = IntOffset(x = 0, y = y),
                        animationSpec = tween(durationMillis = 500)
                    )

                    // Location Button
                    val user = uiState.user
                    // The location button is hidden while the user is null or blocked.
                    if (user != null && user.isBlocked.not()) Box(
                        Modifier
                            .fillMaxWidth()
                            .padding(start = 24.dp, end = 24.dp, bottom = 16.dp), contentAlignment = Alignment.CenterEnd
                    ) { locationButton(
                        Modifier, coinMeterOffset, onLocationRequest
                    ) }

                    // Bottom sheet
                    AnimatedVisibility(
                        visible = isMainContentVisible
                    ) {
                        MapBottomSheet(uiState, onEvent)
                    }

                    // The footer slides by its full height, so it leaves the screen entirely.
                    AnimatedVisibility(
                        visible = isMainContentVisible,
                        modifier = Modifier.padding(start = 24.dp, end = 24.dp, bottom = 24.dp),
                        enter = slideInVertically { it },
                        exit = slideOutVertically { it }
                    ) {
                        MapFooter(
                            footerState = uiState.footerState,
                            onFilterClick = onFilterClicked,
                            onPlannedReservationClick = onDestinationInputClick,
                            onScanQrCode = onQrClicked,
                            onShowCarFilter = { onEvent(Event.OnShowCarFilter) },
                            onShowMopedFilter = { onEvent(Event.OnShowMopedFilter) })
                    }

                    // The popup is added without animation and is removed at once when isVisible
                    // turns false.
                    if (uiState.filtersPopupPresentation.isVisible) {
                        MapFilterPopup(uiState.filtersPopupPresentation, { value, isChecked ->
                            onEvent(Event.OnMapFilterStateChanged(value, isChecked))
                        }, {
                            onEvent(Event.OnHideMapFilterPopup)
                        })
                    }
                }
            }

            // The legacy meter needs both the visibility flag and non-null coinMeterSettings;
            // either one missing removes it.
            if (uiState.mapState.isCoinMeterHidden.not()) uiState.coinMeterSettings?.let { settings ->
                legacyCoinMeter(
                    hasCoinMeter, settings, { offset ->
                        onCoinMeterOffset(offset + insets.getTop(density) + with(density) { 40.dp.roundToPx() })
                    }, showCoinsScreen
                )
            }

            // Payment Section
            AnimatedVisibility(
                visible = uiState.isReservationActive.not(),
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth(),
                enter = slideInVertically { it / 2 },
                exit = slideOutVertically { it / 2 }
            ) {
                // The 24dp padding is applied before clickable and background, so taps in that
                // outer margin do not add a payment method.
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
                        Text(
                            text = R.string.map_payment_method_add.localizedStringRes(),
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
        // Only the first occurrence of timeDiff in the localized text is bolded. With "in 5 min"
        // inserted into a sentence, the span covers exactly those 8 characters wherever the
        // translation places them.
        addStyle(
            SpanStyle(fontWeight = FontWeight.Bold),
            text.indexOf(timeDiff),
            text.indexOf(timeDiff) + timeDiff.length
        )
    }
}
