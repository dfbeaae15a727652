/*
 * Writes the active reservation and trip into the view model's UI state in a single update.
 */
package app.cyvovel.android.presentation.features.main.features.vehicleDetail

import app.cyvovel.android.domain.features.trips.models.Reservation
import app.cyvovel.android.domain.features.trips.models.Trip

import kotlinx.coroutines.flow.update

class MainInfoCombiner(private val model: VehicleDetailScreenViewModel) {
    suspend operator fun invoke(reservation: Reservation?, trip: Trip?) {
        // A null argument clears the matching field.
        model.uiState.update { it.copy(activeReservation = reservation, activeTrip = trip) }
    }
}
