/*
 * Defines the screen contract for choosing a parking sector in a planned reservation: an immutable
 * State, user Events and one-off Effects. The UI sends Events, and whatever handles them emits new
 * State copies and Effects such as showing, hiding or zooming to sectors. State and Effect
 * implement the shared UiState and UiEffect markers. Event implements UiEvent.
 */
package app.cyvovel.android.presentation.features.main.features.plannedReservations.sectorSelection

import app.cyvovel.android.data.features.reservations.SectorAvailabilityInfo
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.presentation.common.architecture.UiEffect
import app.cyvovel.android.presentation.common.architecture.UiEvent
import app.cyvovel.android.presentation.common.architecture.UiState

interface SectorSelectionContract {

    /**
     * Every field has a default, so State() builds a complete starting value with nullable fields
     * set to null.
     */
    data class State(
        val selectedDate: String = "",
        val selectedTime: String = "",
        val selectedPass: SelectedPassPresentation? = null,
        val carInfo: CarPresentation? = null,
        val selectedSectorId: String? = null,
        val isPrimaryButtonLoading: Boolean = false,
        val isCarInfoPopupShown: Boolean = false,
        val isViewCollapsed: Boolean = false,
        val phoneVerificationPopup: PhoneVerificationPopup = PhoneVerificationPopup(),
    ) : UiState {

        data class SelectedPassPresentation(
            val id: String,
            val duration: Int?,
            val name: String,
        )

        data class CarPresentation(
            val modelResId: String,
            val imageUrl: String,
            val locationZone: String,
            val locationDistrict: String,
            val sectorId: String,
        )

        /**
         * The two flags are independent booleans, so nothing in this type stops both popups from
         * being marked shown at once.
         */
        data class PhoneVerificationPopup(
            val isPhoneEnterPopupShown: Boolean = false,
            val isCodeEnterPopupShown: Boolean = false,
        )
    }

    sealed class Event : UiEvent {

        data object OnScreenStarted : Event()
        data object OnNextClicked : Event()
        data object OnBackClicked : Event()
        data object OnCancelClicked : Event()
        data object OnLocationButtonClicked : Event()
        data object OnShowMapClicked : Event()
        data object OnShowSelectedSectorClicked : Event()

        /**
         * The id is nullable, so this event can also carry a null selection.
         */
        data class OnSectorSelected(val id: String?) : Event()

        // Grouping only; the nested events extend Event directly
        sealed class PhoneVerificationPopup {
            data object OnPhoneEntered : Event()

            data object OnPhoneVerified : Event()

            data object OnDismissed : Event()
        }

        sealed class CarInfoPopup {
            data object OnCarInfoIconClicked : Event()
            data object OnCloseCarInfoPopupClicked : Event()
        }

        sealed class CancellationPopup {

            data object OnGoBackClicked : Event()
            data object OnProceedClicked : Event()
        }
    }

    sealed class Effect : UiEffect {

        data object GoBack : Effect()
        data object GoNext : Effect()
        data object CancelFlow : Effect()
        data object HideSectors : Effect()
        /**
         * This shares its name with Event.OnLocationButtonClicked, so code that imports both must
         * qualify them by Event or Effect.
         */
        data object OnLocationButtonClicked : Effect()
        data object ShowCancellationPopup : Effect()

        data class ShowSectors(val sectors: List<SectorAvailabilityInfo>) : Effect()
        data class ZoomToSelectedSector(val sectorId: String) : Effect()
        /**
         * Unlike ZoomToSelectedSector, the id here may be null.
         */
        data class ZoomToAllSectors(val selectedSectorId: String?) : Effect()
        /**
         * ShowFailure and ShowError both wrap a Failure but are separate types, so a when over
         * Effect needs a branch for each.
         */
        data class ShowFailure(val failure: Failure) : Effect()

        data class ShowError(val failure: Failure) : Effect()
    }
}
