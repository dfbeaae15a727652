/*
 * Merges each emitted reservation into the map UI state in a compare-and-set loop, deriving the
 * vehicle route, title and hint flag from it, then requests a walking route for a non-null
 * reservation.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import app.cyvovel.android.domain.features.trips.models.Reservation

import kotlinx.coroutines.flow.FlowCollector

/**
 * Applies reservation state changes and fetches walking route when needed.
 */
class ReservationCollector(
    private val model: MapViewModel
) : FlowCollector<Reservation?> {
    override suspend fun emit(value: Reservation?) {
        onReservationChanged(value)
    }

    private fun onReservationChanged(reservation: Reservation?) {
        val flow = model.uiState
        while (true) {
            val state = flow.value
            // The selected vehicle keeps its route only for a reservation that is not canceled; a
            // null or canceled reservation copies it with route null, and no selected vehicle
            // gives null.
            val vehicle = model.uiState.value.selectedVehicle
                ?.copy(
                    route = reservation
                        ?.takeIf { it.canceled != true }
                        ?.let { model.uiState.value.selectedVehicle?.route }
                )
            // The title is kept only while there is no active reservation
            val title = if (reservation == null || reservation.canceled == true) {
                model.uiState.value.title
            } else {
                null
            }
            // The hint flag is true only when a reservation exists and reservationHint is still
            // null.
            val newState = state.copy(
                reservation = reservation,
                vehicle = vehicle,
                title = title,
                isReservationHintShown = reservation != null && state.reservationHint == null
            )
            if (flow.compareAndSet(state, newState)) break
        }
        // Runs once the loop has committed the new state; a null reservation requests nothing.
        if (reservation != null) {
            model.requestWalkingRoute()
        }
    }
}
