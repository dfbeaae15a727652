/*
 * Reports whether a feedback response carries a positive value; any non-null value counts.
 */
package app.cyvovel.android.data.features.trip

import app.cyvovel.android.data.features.trip.datasource.entities.TripQuestionEntity

internal object UpdateAfterTripQuestionAnswerPositiveCheck : (TripQuestionEntity) -> Boolean {
    override fun invoke(response: TripQuestionEntity): Boolean {
        return response.positive != null
    }
}
