/*
 * Sends a trip rating through the repository, first counting five-star ratings in shared
 * preferences under an app-review trigger key.
 */
package app.cyvovel.android.domain.features.trips.usecases

import android.content.SharedPreferences
import androidx.core.content.edit
import app.cyvovel.android.domain.common.UseCase
import app.cyvovel.android.domain.features.rating.models.Rating
import app.cyvovel.android.domain.features.trips.TripRepository

class SetTripRating(private val tripRepository: TripRepository, private val prefs: SharedPreferences): UseCase<Rating, SetTripRating.Params>() {
    data class Params(var tripId: String, var rating: Int?, var comments: String?)

    override suspend fun execute(params: Params): Rating {
        /**
         * Only a rating of exactly 5 bumps the counter. A null or lower rating leaves it
         * unchanged, and the rating is sent in every case.
         */
        if (params.rating == 5) {
            val appReviewTriggers = prefs.getInt("APP_REVIEW_TRIGGERS", 0)
            prefs.edit {
                putInt("APP_REVIEW_TRIGGERS", appReviewTriggers + 1)
            }
        }
        return tripRepository.rateTrip(params.tripId, params.rating, params.comments)
    }
}
