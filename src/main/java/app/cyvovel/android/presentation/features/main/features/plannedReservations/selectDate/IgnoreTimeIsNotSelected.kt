/*
 * Event handler that accepts any screen event and does nothing with it.
 */
package app.cyvovel.android.presentation.features.main.features.plannedReservations.selectDate

object IgnoreTimeIsNotSelected : (PlannedReservationDateSelectContract.Event) -> Unit {
    override fun invoke(event: PlannedReservationDateSelectContract.Event) {
    }
}
