/*
 * Turns domain pass types into display rows, and uses the selected id to mark the active row.
 */
package app.cyvovel.android.presentation.features.main.features.plannedReservations.passSelection

import app.cyvovel.android.domain.features.pass.models.PassType

interface PassSelectionStateProvider {
    fun buildPassPresentations(
        passes: List<PassType>,
        selectedPassId: String?,
    ): List<PassSelectionContract.State.PassPresentation>
}
