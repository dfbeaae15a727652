/*
 * Adapts the screen's event callback into a no-argument click handler that always sends
 * OnAddLicenseClicked.
 */
package app.cyvovel.android.presentation.features.main.features.plannedReservations.selectDate

class AddLicenseClick(
    private val onEvent: (PlannedReservationDateSelectContract.Event) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onEvent(PlannedReservationDateSelectContract.Event.OnAddLicenseClicked)
    }
}
