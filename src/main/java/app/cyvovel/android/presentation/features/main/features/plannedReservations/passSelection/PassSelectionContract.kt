/*
 * Defines the state, user events and one-off effects for the pass-selection step of planned
 * reservations. State holds the chosen date and time, the rows to show and the selected pass id.
 * Events report taps and screen start, and Effects ask for navigation, a failure message or sector
 * availability to be shown.
 */
package app.cyvovel.android.presentation.features.main.features.plannedReservations.passSelection

import app.cyvovel.android.data.features.reservations.SectorAvailabilityInfo
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.presentation.common.architecture.UiEffect
import app.cyvovel.android.presentation.common.architecture.UiEvent
import app.cyvovel.android.presentation.common.architecture.UiState

interface PassSelectionContract {

    /**
     * Defaults mean no date, no time, no passes and no selection until state is filled in.
     */
    data class State(
        val selectedDate: String = "",
        val selectedTime: String = "",
        val passes: List<PassPresentation> = emptyList(),
        val selectedPassId: String? = null,
    ) : UiState {
        /**
         * Fields are already formatted text, ready for display; isActive marks the row whose id
         * equals selectedPassId.
         */
        data class PassPresentation(
            val id: String,
            val title: String,
            val price: String,
            val mileageIncluded: String,
            val isActive: Boolean,
        )
    }

    sealed class Event : UiEvent {
        data class OnPassSelected(val passId: String) : Event()
        data object OnNextClicked : Event()
        data object OnBackClicked : Event()
        data object OnCancelClicked : Event()
        data object OnScreenStarted : Event()
    }

    sealed class Effect : UiEffect {
        data class ShowFailure(val failure: Failure) : Effect()
        data class ShowSectors(val sectors: List<SectorAvailabilityInfo>) : Effect()
        data object GoNext : Effect()
        data object GoBack : Effect()
        data object CancelFlow : Effect()
    }
}
