/*
 * Converts one trip entity to the domain Trip by handing it entirely to the shared toTrip
 * extension.
 */
package app.cyvovel.android.data.features.trip.mapper

import app.cyvovel.android.data.features.trip.datasource.entities.TripEntity
import app.cyvovel.android.data.features.trip.mapper.toTrip
import app.cyvovel.android.domain.features.trips.models.Trip

internal object CreateTripMapper {
    operator fun invoke(it: TripEntity): Trip = it.toTrip()
}
