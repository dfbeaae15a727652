/*
 * Picks the first reservation in the list and maps it, ignoring any later entries, and returns
 * null for an empty list.
 */
package app.cyvovel.android.data.features.trip.mapper

import app.cyvovel.android.data.features.trip.datasource.entities.ReservationEntity
import app.cyvovel.android.data.features.trip.mapper.toReservation
import app.cyvovel.android.domain.features.trips.models.Reservation

internal object UpdatedReservationSelector {
    operator fun invoke(it: List<ReservationEntity>): Reservation? = it.firstOrNull()?.toReservation()
}
