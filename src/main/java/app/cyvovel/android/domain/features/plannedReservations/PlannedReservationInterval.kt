/*
 * Start and end strings that TimeFormatterImpl fills with display-ready text.
 */
package app.cyvovel.android.domain.features.plannedReservations

data class PlannedReservationInterval(
    val startTime: String,
    val endTime: String
)
