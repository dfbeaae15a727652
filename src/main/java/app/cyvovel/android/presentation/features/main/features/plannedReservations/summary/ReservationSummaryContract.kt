/*
 * Defines the contract for the reservation summary screen: a State holding the payment method,
 * summary rows and progress flags, the Events the screen sends in, and the Effects sent back out.
 * State, Event and Effect implement the shared UiState, UiEvent and UiEffect markers, so code
 * built on that architecture can handle them together.
 */
package app.cyvovel.android.presentation.features.main.features.plannedReservations.summary

import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.presentation.common.architecture.UiEffect
import app.cyvovel.android.presentation.common.architecture.UiEvent
import app.cyvovel.android.presentation.common.architecture.UiState
import app.cyvovel.android.presentation.features.pro.benefits.CheckProBenefitsContract

interface ReservationSummaryContract {
    /**
     * Every field has a default, so State() is the empty starting state; the two in-progress flags
     * are separate and nothing here stops both being true.
     */
    data class State(
        val paymentMethod: CheckProBenefitsContract.PaymentMethodPresentation? = null,
        val summaryProperties: List<SummaryProperty> = emptyList(),
        val isPrepaymentRequired: Boolean = false,
        val isConfirmationInProgress: Boolean = false,
        val isCancellationInProgress: Boolean = false,
    ) : UiState {
        data class SummaryProperty(
            val icon: Int,
            val title: String,
            val extra: Extra = Extra.None,
        )  {
            /**
             * Extra is sealed, so a when over it must cover None, Tariffs and IncludedMillieage;
             * only IncludedMillieage carries data, and that data is an already formatted string.
             */
            sealed class Extra {
                data object None : Extra()
                data object Tariffs : Extra()
                data class IncludedMillieage(val formattedMilliage: String) : Extra()
            }
        }
    }

    sealed class Event : UiEvent {
        data object OnScreenStarted : Event()
        data object OnPaymentMethodClicked : Event()
        data object OnShowTariffsClicked : Event()
        data object OnTermsClicked : Event()
        data object OnBackClicked : Event()
        data object OnCancelClicked : Event()
        data object OnPrimaryButtonClicked : Event()
        data object OnPaymentSucceed : Event()
        data object OnPaymentFailed : Event()

        /**
         * CancellationPopup only groups names: its nested objects extend Event, so an exhaustive
         * when over Event must also handle CancellationPopup.OnProceedClicked and
         * CancellationPopup.OnGoBackClicked.
         */
        abstract class CancellationPopup {
            data object OnProceedClicked : Event()
            data object OnGoBackClicked : Event()
        }
    }

    /**
     * Effect is sealed, so a when over it must handle both GoToPrepayment and SkipPrepayment, and
     * ShowError passes the Failure on unchanged.
     */
    sealed class Effect : UiEffect {
        data object GoBack : Effect()
        data object GoNext : Effect()
        data object GoToPrepayment : Effect()
        data object SkipPrepayment : Effect()
        data object ShowCancellationPopup : Effect()
        data object CancelFlow : Effect()
        data object ShowPaymentMethods : Effect()
        data object ShowTariffs : Effect()
        data object ShowTerms : Effect()
        data class ShowError(val failure: Failure) : Effect()
    }
}
