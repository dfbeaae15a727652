/*
 * Groups the value types that describe a planned reservation: start time, pass, sector, assigned
 * car and prepayment. ReservationsSummary holds the nullable parts together. Only StartTimeInfo
 * and PrepaymentInfo carry logic: one turns a UTC start string into a Calendar, the other tests
 * for a non-zero amount.
 */
package app.cyvovel.android.domain.features.plannedReservations

import app.cyvovel.android.data.features.vehicle.datasource.entities.GeoFeature
import app.cyvovel.android.presentation.common.ext.DateFormat
import app.cyvovel.android.presentation.common.ext.toMillisecondFraction
import java.util.Calendar
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

abstract class PlannedReservation {

    data class AssignedCarInfo(
        val name: String,
        val model: String,
        val address: String
    )

    data class PrepaymentInfo(
        val amount: Int,
        val reason: String,
        val activePaymentProfileId: String
    ) {
        fun hasAmount(): Boolean {
            // Any non-zero amount counts, negative ones included.
            return amount != 0
        }
    }
    data class SectorInfo(
        val id: String,
        val address: String,
        val center: List<Any>,
        val feature: GeoFeature,
        val carModelNameResId: String
    )

    data class StartTimeInfo(
        val cityId: String,
        val startTimeInUtc: String
    ) {
        fun getStartCalendar(): Calendar {
            val sdf = SimpleDateFormat(DateFormat.REGULAR.format, Locale.getDefault())
                .apply { timeZone = TimeZone.getTimeZone("UTC") }
            val date = sdf.parse(startTimeInUtc.toMillisecondFraction())
            val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))

            // A null parse result leaves the calendar at 0 milliseconds, the epoch start.
            calendar.timeInMillis = date?.time ?: 0
            // Changing the zone keeps the instant and only recomputes the fields, so hour and day
            // read from the result are Amsterdam local values.
            calendar.timeZone = TimeZone.getTimeZone("Europe/Amsterdam")

            return calendar
        }
    }

    data class PassInfo(
        val id: String,
        val name: String?,
        val duration: Int?,
        val kmIncluded: Int?,
        val price: String
    )

    data class ReservationsSummary(
        val startTime: StartTimeInfo?,
        val pass: PassInfo?,
        val sector: SectorInfo?,
        val prepaymentInfo: PrepaymentInfo?,
        val reservationId: String?
    )
}
