/*
 * Reduces a reservation list to at most one domain Reservation: only the first entry is mapped,
 * and an empty list yields null.
 */
package app.cyvovel.android.data.features.trip.mapper

import app.cyvovel.android.data.features.trip.datasource.entities.ReservationEntity
import app.cyvovel.android.data.features.trip.mapper.toReservation
import app.cyvovel.android.domain.features.trips.models.Reservation

internal object ActiveReservationSelector {
    operator fun invoke(it: List<ReservationEntity>): Reservation? = it.firstOrNull()?.toReservation()
}
