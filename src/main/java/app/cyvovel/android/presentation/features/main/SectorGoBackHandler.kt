/*
 * A no-argument callback that sends the go-back event of the sector-selection cancellation popup
 * to the given view model.
 */
package app.cyvovel.android.presentation.features.main

import app.cyvovel.android.presentation.features.main.features.plannedReservations.sectorSelection.SectorSelectionContract
import app.cyvovel.android.presentation.features.main.features.plannedReservations.sectorSelection.SectorSelectionViewModel

class SectorGoBackHandler(
    private val model: SectorSelectionViewModel
) : () -> Unit {
    override fun invoke() {
        model.handleEvent(SectorSelectionContract.Event.CancellationPopup.OnGoBackClicked)
    }
}
