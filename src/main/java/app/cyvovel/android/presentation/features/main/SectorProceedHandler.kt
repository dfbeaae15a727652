/*
 * A string callback that sends the proceed event of the sector-selection cancellation popup to the
 * given view model.
 */
package app.cyvovel.android.presentation.features.main

import app.cyvovel.android.presentation.features.main.features.plannedReservations.sectorSelection.SectorSelectionContract
import app.cyvovel.android.presentation.features.main.features.plannedReservations.sectorSelection.SectorSelectionViewModel

class SectorProceedHandler(
    private val model: SectorSelectionViewModel
) : (String) -> Unit {
    /**
     * The text is ignored, so every call sends the same event whatever it receives.
     */
    override fun invoke(text: String) {
        model.handleEvent(SectorSelectionContract.Event.CancellationPopup.OnProceedClicked)
    }
}
