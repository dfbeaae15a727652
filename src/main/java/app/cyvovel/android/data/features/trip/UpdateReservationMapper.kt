/*
 * Wraps the toReservation extension as a function object, so reservation mapping can be passed
 * wherever a lambda is expected.
 */
package app.cyvovel.android.data.features.trip

import app.cyvovel.android.data.features.trip.datasource.entities.ReservationEntity
import app.cyvovel.android.data.features.trip.mapper.toReservation
import app.cyvovel.android.domain.features.trips.models.Reservation

internal object UpdateReservationMapper : (ReservationEntity) -> Reservation {
    override fun invoke(entity: ReservationEntity): Reservation {
        return entity.toReservation()
    }
}
