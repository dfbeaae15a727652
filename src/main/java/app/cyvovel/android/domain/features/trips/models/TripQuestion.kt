/*
 * Pairs a trip id with a question text and an answer id.
 */
package app.cyvovel.android.domain.features.trips.models

data class TripQuestion(
    val tripId: String?,
    val answerId: String?,
    val question: String?,
)
