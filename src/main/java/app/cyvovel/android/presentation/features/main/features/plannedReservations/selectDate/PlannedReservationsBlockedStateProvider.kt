/*
 * Maps each date-selection block reason to the user-facing title and description text shown for
 * it.
 */
package app.cyvovel.android.presentation.features.main.features.plannedReservations.selectDate

interface PlannedReservationsBlockedStateProvider {

    fun blockTitle(blockType: PlannedReservationDateSelectContract.State.BlockType): String

    fun blockDescription(blockType: PlannedReservationDateSelectContract.State.BlockType): String
}
