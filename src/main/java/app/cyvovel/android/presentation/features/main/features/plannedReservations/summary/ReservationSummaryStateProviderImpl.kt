/*
 * Builds the rows of a reservation summary from the planned-reservations repository, formatting
 * dates through the time formatter and labels through the localized-string helpers. Rows cover
 * date, location, car, pass and price, or none at all when the summary has no start time or
 * sector. The getter queries the repository again on every read, so the rows reflect the current
 * data each time.
 */
package app.cyvovel.android.presentation.features.main.features.plannedReservations.summary

import app.cyvovel.android.R
import app.cyvovel.android.domain.features.plannedReservations.PlannedReservationsRepository
import app.cyvovel.android.domain.features.plannedReservations.TimeFormatter
import app.cyvovel.android.presentation.common.ext.localizedStringById
import app.cyvovel.android.presentation.common.ext.localizedStringOrNull

class ReservationSummaryStateProviderImpl(
    private val plannedReservationsRepository: PlannedReservationsRepository,
    private val timeFormatter: TimeFormatter
) : ReservationSummaryStateProvider {
    /**
     * Recomputed on each access with no caching, so each read calls both repository methods again.
     */
    override val states: List<ReservationSummaryContract.State.SummaryProperty>
        get() {
            val summary = plannedReservationsRepository.getReservationsSummary()
            val startTime = summary.startTime
            val sector = summary.sector

            // Without a start time or a sector no rows are produced, and the assigned car is never
            // looked up.
            if (startTime == null || sector == null) {
                return emptyList()
            }

            val startTimeDate = startTime.getStartCalendar()
            val pass = summary.pass
            // With no pass the duration falls back to 0 before being passed to the interval
            // formatter.
            val duration = pass?.duration ?: 0
            val interval = timeFormatter.getReservationInterval(startTimeDate, duration)
            // If both formatted ends give the same text, only that text is shown; otherwise they
            // are joined as "start - end".
            val dateString = if (interval.startTime == interval.endTime) {
                interval.startTime
            } else {
                "${interval.startTime} - ${interval.endTime}"
            }

            val defaultCarTypeString = localizedStringById(
                R.string.planned_reservations_car_type,
                mapOf("type" to localizedStringOrNull(sector.carModelNameResId).orEmpty())
            )

            var locationString = sector.address
            // These default to the sector's address and model label; an assigned car replaces
            // both.
            var carTypeString = defaultCarTypeString

            val carInfo = plannedReservationsRepository.getAssignedCarInfo()
            if (carInfo != null) {
                // If the model has no localized text, the result ends in empty parentheses, such
                // as "NAME ()".
                carTypeString = "${carInfo.name} (${localizedStringOrNull(carInfo.model).orEmpty()})"
                locationString = carInfo.address
            }

            val kmIncluded = pass?.kmIncluded

            // Every title is upper-cased except the price, which is shown as given.
            return listOf(
                ReservationSummaryContract.State.SummaryProperty(
                    icon = R.drawable.ic_calendar,
                    title = dateString.uppercase(),
                ),
                ReservationSummaryContract.State.SummaryProperty(
                    icon = R.drawable.ic_distance_location,
                    title = locationString.uppercase()
                ),
                ReservationSummaryContract.State.SummaryProperty(
                    icon = R.drawable.ic_car,
                    title = carTypeString.uppercase()
                ),
                ReservationSummaryContract.State.SummaryProperty(
                    icon = R.drawable.ic_pass_ticket,
                    title = pass?.name.orEmpty().uppercase(),
                    extra = ReservationSummaryContract.State.SummaryProperty.Extra.IncludedMillieage(
                        formattedMilliage = localizedStringById(
                            R.string.vehicle_detail_range_value,
                            mapOf("mileage" to kmIncluded?.toString().orEmpty())
                        ).uppercase()
                    )
                ),
                ReservationSummaryContract.State.SummaryProperty(
                    icon = R.drawable.ic_pricing_euro,
                    title = pass?.price.orEmpty(),
                    extra = ReservationSummaryContract.State.SummaryProperty.Extra.Tariffs
                )
            )
        }
}
