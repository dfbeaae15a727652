/*
 * Maps one reservation entity to the domain Reservation using the shared toReservation extension,
 * so the same field rules apply.
 */
package app.cyvovel.android.data.features.trip.mapper

import app.cyvovel.android.data.features.trip.datasource.entities.ReservationEntity
import app.cyvovel.android.data.features.trip.mapper.toReservation
import app.cyvovel.android.domain.features.trips.models.Reservation

internal object UpdatedReservationMapper {
    operator fun invoke(it: ReservationEntity): Reservation = it.toReservation()
}
