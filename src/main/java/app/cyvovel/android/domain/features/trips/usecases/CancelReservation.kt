/*
 * Use case that cancels a reservation by its id through the trip repository.
 */
package app.cyvovel.android.domain.features.trips.usecases

import app.cyvovel.android.domain.common.UseCase
import app.cyvovel.android.domain.features.trips.TripRepository

class CancelReservation(
    private val tripRepository: TripRepository
) : UseCase<Boolean, CancelReservation.Params>() {

    /**
     * Cancels the reservation; its observers then see no reservation.
     */
    override suspend fun execute(params: Params): Boolean {
        tripRepository.cancelReservation(params.reservationId, true)
        // The result is true whenever the repository call returns; a thrown failure propagates
        // instead, so false is never returned.
        return true
    }

    data class Params(val reservationId: String)
}
