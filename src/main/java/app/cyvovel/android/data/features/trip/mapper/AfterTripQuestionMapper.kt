/*
 * Builds a TripQuestion from the entity's trip id and answer id and the inquiry's text, which is
 * null when the inquiry is absent.
 */
package app.cyvovel.android.data.features.trip.mapper

import app.cyvovel.android.data.features.trip.datasource.entities.TripQuestionEntity
import app.cyvovel.android.domain.features.trips.models.TripQuestion

internal object AfterTripQuestionMapper {
    operator fun invoke(it: TripQuestionEntity): TripQuestion {
        return TripQuestion(
            it.tripId,
            it.answerId,
            it.inquiry?.text,
        )
    }
}
