package app.cyvovel.android.presentation.features.main.features.map.screen

import app.cyvovel.android.domain.features.trips.models.Trip
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class TripChangeCollector(
    private val model: MapViewModel,
) : FlowCollector<Trip?> {

    override suspend fun emit(value: Trip?) = onTripChanged(value)

    /**
     * Stores each emitted trip in the UI state, none once the ride has ended; update retries the
     * copy if the state changed concurrently.
     */
    private fun onTripChanged(trip: Trip?) {
        model.uiState.update { state ->
            state.copy(trip = trip)
        }
    }
}
