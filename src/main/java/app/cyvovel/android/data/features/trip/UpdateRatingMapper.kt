/*
 * Copies a rating entity's amount, comment and trip id into a domain Rating, renaming amount to
 * rating and comment to comments.
 */
package app.cyvovel.android.data.features.trip

import app.cyvovel.android.data.features.trip.datasource.entities.RatingEntity
import app.cyvovel.android.domain.features.rating.models.Rating

internal object UpdateRatingMapper : (RatingEntity) -> Rating {
    override fun invoke(it: RatingEntity): Rating {
        return Rating(
            rating = it.amount,
            comments = it.comment,
            tripId = it.tripId
        )
    }
}
