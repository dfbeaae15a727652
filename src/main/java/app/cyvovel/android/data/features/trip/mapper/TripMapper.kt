package app.cyvovel.android.data.features.trip.mapper

import app.cyvovel.android.data.features.trip.datasource.entities.TripEntity
import app.cyvovel.android.data.features.trip.mapper.toTrip
import app.cyvovel.android.domain.features.trips.models.Trip

internal object TripMapper {
    /**
     * Same toTrip conversion as CreateTripMapper and TripsMapper, applied to a single TripEntity.
     */
    operator fun invoke(it: TripEntity): Trip = it.toTrip()
}
