/*
 * Adapts the date-selection view model to a plain event callback. Calling the instance and calling
 * onEvent both pass the event unchanged to handleEvent, so UI code only needs a function type.
 */
package app.cyvovel.android.presentation.features.main

import app.cyvovel.android.presentation.features.main.features.plannedReservations.selectDate.PlannedReservationDateSelectContract
import app.cyvovel.android.presentation.features.main.features.plannedReservations.selectDate.PlannedReservationDateSelectViewModel

internal class PlannedReservationEventHandler(
    private val viewModel: PlannedReservationDateSelectViewModel
) : (PlannedReservationDateSelectContract.Event) -> Unit {
    fun onEvent(event: PlannedReservationDateSelectContract.Event) {
        viewModel.handleEvent(event)
    }

    override fun invoke(event: PlannedReservationDateSelectContract.Event) {
        onEvent(event)
    }
}
