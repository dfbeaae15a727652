/*
 * Defines the screen contract for picking a planned reservation's date and start time: an
 * immutable State snapshot, the Event inputs the screen sends, and one-off Effects for navigation,
 * sectors, support, license and failures. State tracks which picker is shown, the chosen time and
 * a pre-check block whose type, title and message describe a blocking condition.
 */
package app.cyvovel.android.presentation.features.main.features.plannedReservations.selectDate

import app.cyvovel.android.data.features.reservations.SectorAvailabilityInfo
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.presentation.common.architecture.UiEffect
import app.cyvovel.android.presentation.common.architecture.UiEvent
import app.cyvovel.android.presentation.common.architecture.UiState

interface PlannedReservationDateSelectContract {

    data class State(
        val selectedStartTime: String? = null,
        val showDatePicker: Boolean = false,
        val showTimePicked: Boolean = false,
        val isErrorVisible: Boolean = false,
        val isTimeConfirmButtonEnabled: Boolean = false,
        val timeSelectorState: TimeSelectorState = TimeSelectorState(0, 0),
        val preCheckBlock: PreCheckBlock = PreCheckBlock()
    ) : UiState {
        data class TimeSelectorState(val hour: Int, val minute: Int)

        data class PreCheckBlock(
            val isPreCheckInProgress: Boolean = false,
            val blockType: BlockType? = null,
            val blockTitle: String = "",
            val blockMessage: String = ""
        ) {
            /**
             * A block counts as present only when blockType is set; blockTitle and blockMessage
             * default to empty strings and are not checked here.
             */
            fun hasBlockType(): Boolean = blockType != null
        }

        enum class BlockType {
            USER_DOES_NOT_HAVE_VERIFIED_LICENSE,
            LICENSE_CHECK_PENDING,
            LICENSE_REJECTED,
            LICENSE_MATURITY_REQUIREMENTS_NOT_MET,
            USER_DOES_NOT_HAVE_RISK_PROFILE,
            USER_RISK_PROFILE_IS_PENDING,
            USER_IS_HIGH_RISK
        }
    }

    sealed class Event : UiEvent {
        data object OnScreenStarted : Event()
        data object OnSelectDateClicked : Event()
        data object OnDismissDatePopupClicked : Event()
        data object OnDismissReservationTimeSelection : Event()
        data object OnTimeConfirmed : Event()
        data object OnCancelClicked : Event()
        data object OnReturnToDateSelectionClicked : Event()
        data object OnNextClicked : Event()
        data object VerifyAccount : Event()
        data object OnSupportClicked : Event()
        data object OnAddLicenseClicked : Event()
        /**
         * Hour and minute arrive as separate Ints, the same shape as TimeSelectorState.
         */
        data class OnNewTimeSelected(val hour: Int, val minute: Int) : Event()
        data class OnDateConfirmed(val selectedDate: Long) : Event()
    }

    /**
     * Every field is nullable and defaults to null, so a start time with only the date chosen and
     * no hour or minute can still be held.
     */
    data class ReservationStartTime(val date: Long? = null, val hour: Int? = null, val minute: Int? = null)

    sealed class Effect : UiEffect {
        data object Proceed : Effect()
        data object CancelFlow : Effect()
        data class ShowSectors(val sectors: List<SectorAvailabilityInfo>) : Effect()
        data object ShowSupport : Effect()
        data object ShowPlannedReservationTutorial : Effect()
        data object AddLicense : Effect()
        data class ShowFailure(val failure: Failure) : Effect()
    }
}
