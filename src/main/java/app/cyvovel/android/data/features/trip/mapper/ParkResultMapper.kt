/*
 * Takes the park out of a generic result envelope by casting its result to ParkEntity and then
 * converting it with toPark.
 */
package app.cyvovel.android.data.features.trip.mapper

import app.cyvovel.android.data.common.entities.BasicResultEntity
import app.cyvovel.android.data.features.trip.datasource.entities.ParkEntity
import app.cyvovel.android.data.features.trip.mapper.toPark
import app.cyvovel.android.domain.features.trips.models.Park

internal object ParkResultMapper {
    operator fun invoke(it: BasicResultEntity<*>): Park = (it.result as ParkEntity).toPark()
}
