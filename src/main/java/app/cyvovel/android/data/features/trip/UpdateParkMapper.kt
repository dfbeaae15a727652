/*
 * Unwraps the result of a park response and maps it to a domain Park.
 */
package app.cyvovel.android.data.features.trip

import app.cyvovel.android.data.common.entities.BasicResultEntity
import app.cyvovel.android.data.features.trip.datasource.entities.ParkEntity
import app.cyvovel.android.data.features.trip.mapper.toPark
import app.cyvovel.android.domain.features.trips.models.Park

internal object UpdateParkMapper : (BasicResultEntity<*>) -> Park {
    override fun invoke(response: BasicResultEntity<*>): Park {
        // The star-projected type gives no compile-time guarantee, so this cast throws if result
        // is null or not a ParkEntity.
        return (response.result as ParkEntity).toPark()
    }
}
