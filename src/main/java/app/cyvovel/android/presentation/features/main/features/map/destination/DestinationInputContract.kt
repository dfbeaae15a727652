/*
 * Groups the event, effect and state types of the destination input screen: events carry user
 * input in, State holds what is shown, and effects signal one-off outcomes such as submitting a
 * destination or closing.
 */
package app.cyvovel.android.presentation.features.main.features.map.destination

import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.features.city.models.DestinationLocation
import app.cyvovel.android.presentation.common.architecture.UiEffect
import app.cyvovel.android.presentation.common.architecture.UiEvent
import app.cyvovel.android.presentation.common.architecture.UiState

interface DestinationInputContract {

    sealed class Event : UiEvent {
        data class OnSuggestionClicked(val suggestion: AutocompleteResult) : Event()
        data object OnScreenStarted : Event()
        data class OnQueryChanged(val newQuery: String) : Event()
        data object Close : Event()
    }

    sealed class Effect : UiEffect {
        /**
         * The destination is nullable, so a submission may carry no location.
         */
        data class SubmitDestination(val destination: DestinationLocation?) : Effect()
        data object Close : Effect()
    }

    /**
     * Every field has a default, so State() is the empty, idle starting value.
     */
    data class State(
        val error: Failure? = null,
        val isLoading: Boolean = false,
        val searchValue: String = "",
        val userName: String? = null,
        val suggestions: List<AutocompleteResult> = emptyList(),
    ) : UiState
}
