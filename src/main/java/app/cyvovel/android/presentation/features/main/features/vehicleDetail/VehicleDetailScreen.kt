/*
 * Composes the vehicle detail panel as a sheet at the bottom of the map, using
 * VehicleDetailScreenViewModel's state and the activity's MapViewModel. The map state drives setup
 * whenever the active vehicle changes, and the panel renders title, plate, battery, prices, promo,
 * account label and buttons from the detail state. Taps become Event values sent to onEvent,
 * except continuing a trip, which calls the view model directly. The caller supplies the three
 * popups and the action button; this panel only places them.
 */
package app.cyvovel.android.presentation.features.main.features.vehicleDetail

import androidx.activity.ComponentActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LocalLifecycleOwner
import app.cyvovel.android.R
import app.cyvovel.android.domain.features.users.models.UserDocumentType
import app.cyvovel.android.presentation.common.ext.localizedStringRes
import app.cyvovel.android.presentation.features.main.features.map.screen.MapNotification
import app.cyvovel.android.presentation.features.main.features.map.screen.MapViewModel
import app.cyvovel.android.presentation.features.main.features.vehicleDetail.VehicleDetailsContract.ButtonDataState
import app.cyvovel.android.presentation.features.main.features.vehicleDetail.VehicleDetailsContract.Event
import app.cyvovel.android.presentation.features.main.features.vehicleDetail.VehicleDetailsContract.LabelDataState
import app.cyvovel.android.presentation.features.main.features.map.screen.AccountVerification
import org.koin.androidx.compose.getViewModel

/**
 * The selected vehicle's panel on the map: name, plate, battery, prices, the account label, the
 * primary action and the lock, locate, saddle, cancel and support actions. The vehicle comes from
 * the map's selection; the panel's events go to [onEvent], and the popups show while the state
 * asks for them.
 */
@Composable
fun VehicleDetailScreen(
    viewModel: VehicleDetailScreenViewModel,
    onEvent: (Event) -> Unit,
    onDismiss: () -> Unit,
    onPopupStateChanged: (Int, Int) -> Unit,
    onNotification: (MapNotification) -> Unit,
    phoneVerificationPopup: @Composable () -> Unit,
    codeVerificationPopup: @Composable () -> Unit,
    prepaymentPopup: @Composable () -> Unit,
    actionButton: @Composable () -> Unit,
) {
    val state by viewModel.state.collectAsState()

    // The view model refreshes on the screen's resume and start.
    val owner = LocalLifecycleOwner.current
    // Keyed on both owner and view model: a change to either disposes the old result and registers
    // the view model again with the current lifecycle. The block must end with a dispose result,
    // which VehicleDetailScreenLifecycleDisposable provides.
    DisposableEffect(owner, viewModel) {
        owner.lifecycle.addObserver(viewModel)
        VehicleDetailScreenLifecycleDisposable(owner, viewModel)
    }

    // The map view model is the activity's, as in the main graph; its selection picks the vehicle.
    val mapViewModel =
        getViewModel<MapViewModel>(viewModelStoreOwner = LocalContext.current as ComponentActivity)
    // Getting the map view model through LocalContext as a ComponentActivity requires the panel to
    // be composed with an activity as its context.
    val mapState by mapViewModel.uiStateFlow.collectAsState()
    // Only a new activeVehicleId restarts setup and the OnScreenStarted event. The marker source,
    // user, location permission and GPS flags are taken as they stand at that moment, so a change
    // to any of them alone does not call setup again.
    LaunchedEffect(mapState.activeVehicleId) {
        viewModel.setup(
            mapState.activeVehicleId,
            mapState.clickedMarkerSource,
            mapState.user,
            mapState.locationPermission,
            mapState.gpsEnabled,
            null,
        )
        // OnScreenStarted is sent after setup returns, so handlers see the view model already set
        // up for the new vehicle.
        onEvent(Event.OnScreenStarted)
    }

    // Runs only when the error value changes. A non-null error is wrapped in OnGeneralError, and
    // then clearState is called.
    LaunchedEffect(state.error) {
        state.error?.let {
            onEvent(Event.OnGeneralError(it))
            viewModel.clearState()
        }
    }

    Column(
        modifier = Modifier
            // A sheet at the bottom of the map, over its footer.
            .fillMaxSize()
            .wrapContentHeight(Alignment.Bottom)
            // The panel is shown expanded (popup state 3) whenever it is composed.
            .onSizeChanged { onPopupStateChanged(3, it.height) },
    ) {
        // The caller's action button sits above the surface column, so its height is part of the
        // size reported to onPopupStateChanged.
        actionButton()
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.surface)
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = state.newState.main.title,
                    style = MaterialTheme.typography.titleLarge,
                    modifier = Modifier.weight(1f),
                )
                IconButton(onClick = onDismiss) {
                    Icon(painter = painterResource(R.drawable.ic_close), contentDescription = null)
                }
            }
            // The plate label is skipped when the plate number is empty, so no empty bordered box
            // is drawn.
            if (state.newState.main.plateNumber.isNotEmpty()) {
                plateLabel(state.newState.main.plateNumber)
            }
            // Battery text shows only when a vehicle with a battery value is present; for example,
            // 80 shows as 80%.
            state.vehicle?.batteryPercentage?.let { battery ->
                Text(text = "$battery%", style = MaterialTheme.typography.bodyLarge)
            }
            val prices = state.newState.tariffs.prices
            // The price line appears when either part is set. If only one part is set, the other
            // side of the plus is blank.
            if (prices.startingPrice.isNotEmpty() || prices.ridingPrice.isNotEmpty()) {
                Text(
                    text = "${prices.startingPrice} + ${prices.ridingPrice}",
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
            state.newState.main.activePromo?.let { promo ->
                Text(text = promo.text, style = MaterialTheme.typography.bodyMedium)
            }

            // The account check has no label texts: it shows the verification request instead.
            if (state.labelState == LabelDataState.ACCOUNT_VERIFICATION_NEEDED) {
                AccountVerification(onSupportClicked = { onEvent(Event.OnSupportClicked) })
            } else state.labelState?.let { label ->
                val forLicense =
                    state.vehicle?.allowedDocumentTypes?.contains(UserDocumentType.DRIVING_LICENCE) == true
                // forLicense is true only when the vehicle lists DRIVING_LICENCE among its allowed
                // document types; a missing vehicle or list gives false. The label picks its title
                // and description resources from it.
                val (title, description) = label.getLabelTextRes(forLicense)
                Text(text = localizedStringRes(title), style = MaterialTheme.typography.titleSmall)
                Text(text = localizedStringRes(description), style = MaterialTheme.typography.bodySmall)
            }

            if (state.primaryButtonState.visible) {
                // The button is enabled only when the button state allows it and no primary action
                // is loading, so a second tap cannot start the action again while it runs.
                Button(
                    modifier = Modifier.fillMaxWidth(),
                    enabled = state.primaryButtonState.enabled && !state.primaryLoading,
                    onClick = { onPrimaryClick(state, viewModel, onEvent) },
                ) {
                    Text(localizedStringRes(state.primaryButtonDataState.getButtonTextRes()))
                }
            }

            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                if (state.lockButtonState.visible) {
                    OutlinedButton(
                        enabled = state.lockButtonState.enabled,
                        onClick = { onEvent(Event.OnLockClicked) },
                    ) {
                        LockIconContent(state).run { renderLockIcon() }
                    }
                }
                // Locate appears only with a reservation and a vehicle whose canLocate returns
                // true. It is enabled only when both locateEnabled and iconButtonEnabled hold.
                if (state.reservation != null && state.vehicle?.canLocate() == true) {
                    OutlinedButton(
                        enabled = state.locateEnabled && state.iconButtonEnabled,
                        onClick = { onEvent(Event.OnLocateClicked) },
                    ) {
                        Text(localizedStringRes(R.string.vehicle_detail_locate))
                    }
                }
                if (state.tripButtonState.visible) {
                    OutlinedButton(onClick = { onEvent(Event.OpenSaddleClicked) }) {
                        ComposableSingletonsVehicleDetailScreenKt.lambda2(this)
                    }
                }
            }

            // The cancel button exists only while a reservation is present, and it sends that same
            // reservation in CancelReservation.
            state.reservation?.let { reservation ->
                OutlinedButton(
                    modifier = Modifier.fillMaxWidth(),
                    onClick = { onEvent(Event.CancelReservation(reservation)) },
                ) {
                    Text(localizedStringRes(R.string.reservation_cancel))
                }
            }
            // Support is always shown, whatever the panel's other state.
            OutlinedButton(
                modifier = Modifier.fillMaxWidth(),
                onClick = { onEvent(Event.OnSupportClicked) },
            ) {
                Text(localizedStringRes(R.string.vehicle_detail_tab_support))
            }
        }
    }

    // Each popup is placed only while its own flag is true. The flags are independent, so more
    // than one popup can show at once.
    if (state.isPhoneEnterPopupShown) phoneVerificationPopup()
    if (state.isVerificationCodePopupShown) codeVerificationPopup()
    if (state.showPrepaymentDialog) prepaymentPopup()
}

/**
 * The primary button's action for its data state; states without an action do nothing.
 */
private fun onPrimaryClick(
    state: VehicleDetailsContract.VehicleDetailUiState,
    viewModel: VehicleDetailScreenViewModel,
    onEvent: (Event) -> Unit,
) {
    // Maps the primary button's data state to its action. CONTINUE_DRIVING calls the view model
    // with the current trip and does nothing when there is no trip; the other handled states send
    // events.
    when (state.primaryButtonDataState) {
        ButtonDataState.CONTINUE_DRIVING -> state.trip?.let { viewModel.onContinueTrip(it) }
        ButtonDataState.START_TRIP -> onEvent(Event.OnStartTrip)
        ButtonDataState.START_RESERVATION -> onEvent(Event.OnStartReservationClicked)
        ButtonDataState.MAKE_PREPAYMENT -> onEvent(Event.RequestPrepayment)
        ButtonDataState.VERIFY_PHONE -> onEvent(Event.RequestPhoneVerification)
        ButtonDataState.PAYMENT_RISK_VERIFICATION -> onEvent(Event.RequestPaymentValidation)
        // REVIEW_DAMAGES needs a vehicle, and with none nothing happens. When
        // isCarWithoutReservation holds, it requests packages instead of starting the damage flow.
        ButtonDataState.REVIEW_DAMAGES -> state.vehicle?.let { vehicle ->
            if (state.isCarWithoutReservation) {
                onEvent(Event.OnPackagesRequested)
            } else {
                onEvent(Event.OnStartDamageFlowClicked(vehicle))
            }
        }
        else -> Unit
    }
}
