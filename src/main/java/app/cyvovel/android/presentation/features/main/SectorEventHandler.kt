/*
 * Adapts the sector view model to a plain (Event) -> Unit callback, so the screen can send each UI
 * event straight to handleEvent without holding the view model.
 */
package app.cyvovel.android.presentation.features.main

import app.cyvovel.android.presentation.features.main.features.plannedReservations.sectorSelection.SectorSelectionContract
import app.cyvovel.android.presentation.features.main.features.plannedReservations.sectorSelection.SectorSelectionViewModel

class SectorEventHandler(
    private val sectorSelectionViewModel: SectorSelectionViewModel
): (SectorSelectionContract.Event) -> Unit {
    override fun invoke(event: SectorSelectionContract.Event) {
        sectorSelectionViewModel.handleEvent(event)
    }
}
