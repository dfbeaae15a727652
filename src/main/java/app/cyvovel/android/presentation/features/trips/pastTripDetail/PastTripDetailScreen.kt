/*
 * Shows one past trip. The screen starts loading it, passes the view model's errors to the caller,
 * and draws an optional map above the details. PastTripDetailUi only reads the state and raises
 * one callback, so it can be drawn from any state value.
 */
package app.cyvovel.android.presentation.features.trips.pastTripDetail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.cyvovel.android.R
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.presentation.common.ext.localizedStringRes
import app.cyvovel.common.ui.common.GhostButton
import com.mapbox.maps.MapView

/** Loads the trip of [tripId] and reports its failures; [PastTripDetailUi] draws it. */
@Composable
fun PastTripDetailScreen(
    tripId: String?,
    mapView: MapView?,
    viewModel: PastTripDetailViewModel,
    onApplyFeedbackClick: () -> Unit,
    onFailure: (Failure) -> Unit,
) {
    // Each new uiState value recomposes this screen and the details under it.
    val state by viewModel.uiState.collectAsState()
    val owner = LocalLifecycleOwner.current
    // Keyed on the lifecycle owner, so the view model observes the current owner's lifecycle. The
    // returned disposable runs when the owner changes or the screen leaves composition.
    DisposableEffect(owner) {
        owner.lifecycle.addObserver(viewModel)
        PastTripDetailObserverDisposable(owner, viewModel)
    }
    // Runs again whenever tripId changes, and a null tripId is passed on unchanged.
    LaunchedEffect(tripId) { viewModel.requestTripDetail(tripId) }
    // Runs each time state.error changes. A null error does nothing, and a non-null one goes to
    // onFailure before the view model is asked to clear it.
    LaunchedEffect(state.error) {
        state.error?.let { onFailure(it); viewModel.clearError() }
    }
    Column {
        // The factory returns the caller's MapView rather than creating one. With a null mapView,
        // no map is drawn.
        mapView?.let { map -> AndroidView(factory = { map }, modifier = Modifier.fillMaxWidth()) }
        PastTripDetailUi(state = state, onTripSelected = onApplyFeedbackClick)
    }
}

/** The trip's vehicle, total and invoice lines; [onTripSelected] reports a problem with this trip. */
@Composable
fun PastTripDetailUi(
    state: PastTripDetailViewModel.PastTripDetailUiState,
    onTripSelected: () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Null parts are dropped before joining. A name "Vespa" with no plate shows "Vespa", and
        // with plate HM-201-Z it shows "Vespa HM-201-Z".
        state.vehicle?.let { vehicle ->
            Text(listOfNotNull(vehicle.name, vehicle.licensePlate).joinToString(" "), style = MaterialTheme.typography.titleMedium)
        }
        state.trip?.let { Text(it.charge.formatCosts(), style = MaterialTheme.typography.displayMedium) }
        // Draws one row per invoice line. An empty list draws no rows.
        state.invoiceLines.forEach { line ->
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(line.quantity)
                // The label takes the row's remaining width, so the quantity and cost keep their
                // natural widths.
                Text(line.label, modifier = Modifier.weight(1f))
                Text(line.costs)
            }
        }
        // Shown even before a trip has loaded.
        GhostButton(onClick = onTripSelected, modifier = Modifier.fillMaxWidth()) {
            Text(localizedStringRes(R.string.past_trip_report_problem_button).uppercase())
        }
    }
}
