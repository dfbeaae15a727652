/*
 * Reads parking review entities from a generic result envelope, treating a null result as an empty
 * list, then maps each entry with toParkingReview.
 */
package app.cyvovel.android.data.features.trip.mapper

import app.cyvovel.android.data.common.entities.BasicResultEntity
import app.cyvovel.android.data.features.trip.datasource.entities.ParkingReviewEntity
import app.cyvovel.android.data.features.trip.mapper.toParkingReview

internal object ParkingReviewsMapper {
    operator fun invoke(it: BasicResultEntity<*>) =
        (it.result as List<ParkingReviewEntity>? ?: listOf()).map { it.toParkingReview() }
}
