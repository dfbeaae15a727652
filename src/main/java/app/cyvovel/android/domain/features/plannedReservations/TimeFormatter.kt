/*
 * Declares the conversions from reservation Calendar values to display strings and intervals.
 * TimeFormatterImpl implements them with an HH:mm pattern and compares against Europe/Amsterdam
 * calendars for the current day.
 */
package app.cyvovel.android.domain.features.plannedReservations

import java.util.Calendar

interface TimeFormatter {

    fun getTimeUntilStart(startTime: Calendar): Long

    fun getReservationInterval(startTime: Calendar, passDuration: Int): PlannedReservationInterval

    fun getIntervalForPass(startTime: Calendar, passDuration: Int): PlannedReservationInterval

    fun getIntervalBeforeReservation(
        hour: Int,
        minute: Int,
        passDuration: Int,
        hoursBeforeReservation: Int,
        minutesBeforeReservation: Int
    ): PlannedReservationInterval

    fun formatTime(startTime: Calendar): String

    fun formatDate(startingDate: Calendar): String

}
