/*
 * Reads trip entities from a generic result envelope, with a null result treated as an empty list,
 * and maps each one with toTrip.
 */
package app.cyvovel.android.data.features.trip.mapper

import app.cyvovel.android.data.common.entities.BasicResultEntity
import app.cyvovel.android.data.features.trip.datasource.entities.TripEntity
import app.cyvovel.android.data.features.trip.mapper.toTrip

internal object TripsMapper {
    operator fun invoke(it: BasicResultEntity<*>) =
        (it.result as List<TripEntity>? ?: listOf()).map { it.toTrip() }
}
