/*
 * Maps any trip entity to a domain Trip via toTrip; unlike the active-trip mapper, it skips the id
 * check.
 */
package app.cyvovel.android.data.features.trip

import app.cyvovel.android.data.features.trip.datasource.entities.TripEntity
import app.cyvovel.android.data.features.trip.mapper.toTrip
import app.cyvovel.android.domain.features.trips.models.Trip

internal object UpdateTripMapper : (TripEntity) -> Trip {
    override fun invoke(response: TripEntity): Trip {
        return response.toTrip()
    }
}
