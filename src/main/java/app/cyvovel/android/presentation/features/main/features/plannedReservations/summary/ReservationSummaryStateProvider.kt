/*
 * Exposes a list of summary rows of the same SummaryProperty type that State holds.
 */
package app.cyvovel.android.presentation.features.main.features.plannedReservations.summary

interface ReservationSummaryStateProvider {
    val states: List<ReservationSummaryContract.State.SummaryProperty>
}
