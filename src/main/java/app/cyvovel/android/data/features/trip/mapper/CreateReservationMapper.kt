/*
 * Maps one reservation entity to the domain Reservation by delegating to the shared toReservation
 * extension, with no fields added.
 */
package app.cyvovel.android.data.features.trip.mapper

import app.cyvovel.android.data.features.trip.datasource.entities.ReservationEntity
import app.cyvovel.android.data.features.trip.mapper.toReservation
import app.cyvovel.android.domain.features.trips.models.Reservation

internal object CreateReservationMapper {
    operator fun invoke(it: ReservationEntity): Reservation = it.toReservation()
}
