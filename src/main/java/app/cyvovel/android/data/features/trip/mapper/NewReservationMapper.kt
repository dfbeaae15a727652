/*
 * Converts a single reservation entity to the domain Reservation through toReservation, so it gets
 * exactly the same field rules.
 */
package app.cyvovel.android.data.features.trip.mapper

import app.cyvovel.android.data.features.trip.datasource.entities.ReservationEntity
import app.cyvovel.android.data.features.trip.mapper.toReservation
import app.cyvovel.android.domain.features.trips.models.Reservation

internal object NewReservationMapper {
    operator fun invoke(it: ReservationEntity): Reservation = it.toReservation()
}
