/*
 * Maps a trip entity to a domain Trip, yielding null instead when the entity carries no id.
 */
package app.cyvovel.android.data.features.trip

import app.cyvovel.android.data.features.trip.datasource.entities.TripEntity
import app.cyvovel.android.data.features.trip.mapper.toTrip
import app.cyvovel.android.domain.features.trips.models.Trip

internal object UpdateActiveTripTripMapper : (TripEntity) -> Trip? {
    override fun invoke(response: TripEntity): Trip? {
        // A missing id returns before toTrip runs, so toTrip never sees an id-less entity.
        return if (response.id == null) {
            null
        } else {
            response.toTrip()
        }
    }
}
