/*
 * Defines the events, state and close effect for the tariffs overview. TariffsViewModel handles
 * both events, fills State with pass duration and formatted pricing, and emits Close.
 */
package app.cyvovel.android.presentation.features.main.features.plannedReservations.tariffsOverview

import app.cyvovel.android.presentation.common.architecture.UiEffect
import app.cyvovel.android.presentation.common.architecture.UiEvent
import app.cyvovel.android.presentation.common.architecture.UiState

interface TariffsContract {

    sealed class Event : UiEvent {
        data object OnCloseButtonClicked : Event()
        /** Screen started. Triggers loading of the vehicle pricing. */
        data class OnScreenStarted(val cityId: String) : Event()
    }

    /**
     * Both fields stay null until pricing loads, so the screen must handle the empty state.
     */
    data class State(
        val passDuration: Int? = null,
        val pricing: PricingPresentation? = null,
    ) : UiState {

        /**
         * Every price is a preformatted string ready for display.
         */
        data class PricingPresentation(
            val passCost: String,
            val additionalKmPrice: String,
            val kmLimit: String,
            val ridingPrice: String,
            val pausingPrice: String,
            val cancellationPrice: String,
        )
    }

    sealed class Effect : UiEffect{
        data object Close : Effect()
    }
}
