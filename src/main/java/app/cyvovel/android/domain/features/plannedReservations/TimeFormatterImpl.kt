/*
 * Turns reservation Calendar values into display text: clock times through one shared HH:mm
 * formatter, a localized today label, and day-date strings from formatting extensions. The
 * interval methods copy the start's hour and minute into a fresh calendar and add the pass
 * duration in hours. A date counts as today when its day, month and year match a Europe/Amsterdam
 * calendar for now.
 */
package app.cyvovel.android.domain.features.plannedReservations

import android.content.Context
import app.cyvovel.android.R
import app.cyvovel.android.presentation.common.ext.formatDayDateTime
import app.cyvovel.android.presentation.common.ext.formatShortDayDate
import app.cyvovel.android.presentation.common.ext.localizedStringById
import app.cyvovel.android.presentation.common.ext.localizedStringWithContext
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

class TimeFormatterImpl(private val context: Context) : TimeFormatter {

    /**
     * No time zone is set, so every HH:mm string shows the instant in the device's default zone,
     * whatever zone the formatted calendar has.
     */
    private val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())

    override fun getTimeUntilStart(startTime: Calendar): Long {
        val currentServerTimestamp = Calendar.getInstance(TimeZone.getTimeZone("UTC")).timeInMillis
        // Instants do not depend on zone, so the result is plain milliseconds to the start. A
        // start 90 minutes ahead gives 5,400,000, and a start that has passed gives a negative
        // value.
        return startTime.timeInMillis - currentServerTimestamp
    }

    override fun getReservationInterval(startTime: Calendar, passDuration: Int): PlannedReservationInterval {
        val endTime = Calendar.getInstance(TimeZone.getTimeZone("Europe/Amsterdam")).apply {
            // Copying the instant keeps the start's date. The set calls then change nothing when
            // startTime is already an Amsterdam calendar.
            timeInMillis = startTime.timeInMillis
            set(Calendar.HOUR_OF_DAY, startTime.get(Calendar.HOUR_OF_DAY))
            set(Calendar.MINUTE, startTime.get(Calendar.MINUTE))
            // Adding hours rolls the date: a 22:30 start with a 3-hour pass ends at 01:30 the next
            // day.
            add(Calendar.HOUR_OF_DAY, passDuration)
        }

        val currentDate = Calendar.getInstance(TimeZone.getTimeZone("Europe/Amsterdam"))
        val isStartAtCurrentDay = (startTime.get(Calendar.DAY_OF_MONTH) == currentDate.get(Calendar.DAY_OF_MONTH) &&
                startTime.get(Calendar.MONTH) == currentDate.get(Calendar.MONTH) &&
                startTime.get(Calendar.YEAR) == currentDate.get(Calendar.YEAR))
        val isEndAtCurrentDay = (endTime.get(Calendar.DAY_OF_MONTH) == currentDate.get(Calendar.DAY_OF_MONTH) &&
                endTime.get(Calendar.MONTH) == currentDate.get(Calendar.MONTH) &&
                endTime.get(Calendar.YEAR) == currentDate.get(Calendar.YEAR))
        // For a 10:00 start and a 3-hour pass, both fields get the today label followed by 10:00 -
        // 13:00.
        if (isStartAtCurrentDay && isEndAtCurrentDay) {
            val reservationIntervalString = "${localizedStringById(R.string.planned_reservations_date_today)}, " +
                    "${timeFormat.format(startTime.time)} - ${timeFormat.format(endTime.time)}"
            return PlannedReservationInterval(reservationIntervalString, reservationIntervalString)
        }
        else if (isStartAtCurrentDay) {
            val reservationIntervalString = "${localizedStringById(R.string.planned_reservations_date_today)}, " +
                    "${timeFormat.format(startTime.time)} - ${endTime.time.formatShortDayDate()}, ${timeFormat.format(endTime.time)}"
            return PlannedReservationInterval(reservationIntervalString, reservationIntervalString)
        }

        // When the start is not today, both fields come from formatDayDateTime instead of one combined
        // string.
        return PlannedReservationInterval(startTime.time.formatDayDateTime(), endTime.time.formatDayDateTime())
    }

    override fun getIntervalBeforeReservation(
        hour: Int,
        minute: Int,
        passDuration: Int,
        hoursBeforeReservation: Int,
        minutesBeforeReservation: Int
    ): PlannedReservationInterval {
        val intervalBeforeReservation = Calendar.getInstance(TimeZone.getTimeZone("Europe/Amsterdam")).apply {
            set(Calendar.HOUR_OF_DAY, hour)
            set(Calendar.MINUTE, minute)
            // Example: hour 9, minute 0, a 4-hour pass, and 1 hour 30 minutes before. The start is
            // 09:00 + 3h - 30m = 11:30.
            add(Calendar.HOUR_OF_DAY, passDuration-hoursBeforeReservation)
            add(Calendar.MINUTE, -minutesBeforeReservation)
        }

        val startOfIntervalBeforeReservationString = timeFormat.format(intervalBeforeReservation.time)
        val endOfIntervalBeforeReservation = (intervalBeforeReservation.clone() as Calendar).apply {
            add(Calendar.HOUR_OF_DAY, hoursBeforeReservation)
            // Adding the same offsets back lands on hour:minute plus the pass duration, so the
            // window is the span just before the pass ends: 11:30 to 13:00 in the example.
            add(Calendar.MINUTE, minutesBeforeReservation)
        }
        val endOfIntervalBeforeReservationString = timeFormat.format(endOfIntervalBeforeReservation.time)
        return PlannedReservationInterval(startOfIntervalBeforeReservationString, endOfIntervalBeforeReservationString)
    }

    override fun getIntervalForPass(startTime: Calendar, passDuration: Int): PlannedReservationInterval {
        // This calendar uses the default zone and today's date. Only HH:mm is shown, so a roll
        // past midnight is not visible: an 18:00 start with 8 hours shows 02:00.
        val endTime = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, startTime.get(Calendar.HOUR_OF_DAY))
            set(Calendar.MINUTE, startTime.get(Calendar.MINUTE))
            add(Calendar.HOUR_OF_DAY, passDuration)
        }

        val startTimeString = timeFormat.format(startTime.time)
        val endTimeString = timeFormat.format(endTime.time)
        return PlannedReservationInterval(startTimeString, endTimeString)
    }

    override fun formatTime(startTime: Calendar): String {
        return timeFormat.format(startTime.time)
    }

    override fun formatDate(startingDate: Calendar): String {
        val currentDate = Calendar.getInstance(TimeZone.getTimeZone("Europe/Amsterdam"))
        return when {
            // Day, month and year are read from startingDate in its own zone and from now in
            // Amsterdam.
            startingDate.get(Calendar.DAY_OF_MONTH) == currentDate.get(Calendar.DAY_OF_MONTH) &&
            startingDate.get(Calendar.MONTH) == currentDate.get(Calendar.MONTH) &&
            startingDate.get(Calendar.YEAR) == currentDate.get(Calendar.YEAR) -> {
                localizedStringWithContext(context, R.string.planned_reservations_date_today)
            }
            else -> SimpleDateFormat("EEE d MMM", Locale.getDefault()).format(startingDate.timeInMillis)
        }
    }

    /**
     * Both fields are var, so a holder can replace the planned interval or the new end time in
     * place.
     */
    data class StartEarlyInfo(
        var plannedInterval: PlannedReservationInterval,
        var newEndTime: String
    )
}
