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
import app.cyvovel.android.presentation.common.ext.localizedStringWithArgs
import app.cyvovel.android.presentation.common.ext.localizedStringWithContext
import app.cyvovel.android.presentation.features.main.features.blocked.BlockedHandlerContract
import app.cyvovel.android.presentation.features.main.features.blocked.blockedScreen
import app.cyvovel.android.presentation.features.main.features.map.screen.ui.reservationVehicle
import app.cyvovel.android.presentation.features.main.features.map.screen.ui.reservationWithin1h
import app.cyvovel.android.presentation.features.main.features.map.screen.ui.reservationWithin24h
import app.cyvovel.android.presentation.features.main.features.vehicleDetail.accountVerification.AccountVerificationScreen
import app.cyvovel.android.presentation.features.main.features.vehicleDetail.accountVerification.AccountVerificationViewModel
import com.mapbox.maps.MapView
import org.koin.androidx.compose.koinViewModel

@Composable
private fun PlannedReservationUiState(state: MapViewContract.MapUiState, onEvent: (MapViewContract.Event) -> Unit) {
    // Bottom arrangement keeps the card against the lower edge of the map area.
    Column(modifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = 24.dp), verticalArrangement = Arrangement.Bottom){
        // Only the four modes below draw a card; the more-than-24h, no-reservation and any other
        // mode leave this column empty.
        when(val additionalState = state.plannedReservation.mode){

            is MapViewContract.MapUiState.PlannedReservationMode.ActiveReservationWithin24h -> {
                val shortDateTime = additionalState.startTime.getAnnotatedTimeDifference()
                val addressUnknown = AnnotatedString(
                    localizedStringWithContext(LocalContext.current, R.string.upcoming_planned_reservation_location_unknown)
                )
                reservationWithin24h(startDate =shortDateTime, plannedLocation = addressUnknown) {
                    onEvent(MapViewContract.Event.ShowPlannedReservationReview)
                }
            }

            is MapViewContract.MapUiState.PlannedReservationMode.ActiveReservationWithin1h -> {
                val shortDateTime = additionalState.startTime.getAnnotatedTimeDifference()
                val addressUnknown = AnnotatedString(
                    localizedStringWithContext(LocalContext.current, R.string.upcoming_planned_reservation_location_unknown)
                )
                // Both taps here open the planned reservation review rather than selecting a
                // vehicle.
                reservationWithin1h(startDate = shortDateTime, orderNumber = addressUnknown) {
                    onEvent(MapViewContract.Event.ShowPlannedReservationReview)
                }
            }

            is MapViewContract.MapUiState.PlannedReservationMode.RideHasStated -> {
                // Once the ride has started, the card shows the start time and the known location,
                // and tapping selects the reserved car by vehicle and reservation id.
                reservationVehicle(
                    addition = AnnotatedString(localizedStringById(R.string.upcoming_planned_reservation_started, mapOf("starttime" to additionalState.startTime))),
                    reservationId = AnnotatedString(
                        localizedStringWithArgs(LocalContext.current, R.string.upcoming_planned_reservation_location_known, mapOf("location" to additionalState.location))
                    ),
                    onEvent = {
                        onEvent(MapViewContract.Event.SelectReservedCar(additionalState.vehicleId, additionalState.reservationId))
                    },
                )
            }

            is MapViewContract.MapUiState.PlannedReservationMode.VehicleAssigned -> {
                // Same card and tap as a started ride, but the first line shows the time until
                // start instead of the started text.
                reservationVehicle(
                    addition = additionalState.startTime.getAnnotatedTimeDifference(),
                    reservationId = AnnotatedString(
                        localizedStringWithArgs(
                            LocalContext.current, R.string.upcoming_planned_reservation_location_known, mapOf(
                                "location" to additionalState.location
                            )
                        )
                    ),
                    onEvent = {
                        onEvent(MapViewContract.Event.SelectReservedCar(additionalState.vehicleId, additionalState.reservationId))
                    },
                )
            }

            is MapViewContract.MapUiState.PlannedReservationMode.ActiveReservationMoreThan24hInTheFuture -> {}

            is MapViewContract.MapUiState.PlannedReservationMode.NoReservation -> {}

            else -> {}

        }
    }
}

@Composable
private fun BlockedState(
    mapView: MapView,
    showBlocked: Boolean,
    state: BlockedHandlerContract.State,
    onEvent: (BlockedHandlerContract.Event) -> Unit,
) {
    // Later children draw on top, so the map comes first and the blocked overlay is layered over
    // it.
    Box() {
        // The map view stays attached whether or not the account is blocked; only the overlay is
        // toggled.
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
            // Placed after the screenshot so the blocked content sits above the blurred image.
            Column(modifier = Modifier.fillMaxWidth()) {
                blockedScreen(state = state, onEvent = onEvent)
            }
        }
    }
}

@Composable
fun AccountVerification(onSupportClicked: () -> Unit) {
    val context = LocalContext.current
    // Throws IllegalStateException when no owner is provided, so this composable must sit under a
    // ViewModelStoreOwner; the view model is scoped to that owner and survives recomposition.
    val verificationOwner = checkNotNull(LocalViewModelStoreOwner.current) { "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner" }
    val verificationViewModel: AccountVerificationViewModel = koinViewModel<AccountVerificationViewModel>(
        viewModelStoreOwner = verificationOwner,
    )
    val verificationState by verificationViewModel.state.collectAsState()
    // Keyed on Unit, so collection starts once per entry into composition and is not restarted by
    // recomposition; the onSupportClicked captured at that start stays in use until the composable
    // leaves composition, which cancels the collection.
    LaunchedEffect(Unit) {
        verificationViewModel.effects.collect { effect ->
            with(context) { handleEffect(effect, onSupportClicked) }
        }
    }

    AccountVerificationScreen(
        mode = verificationState.mode,
        onEvent = verificationViewModel::handleEvent,
    )
}
