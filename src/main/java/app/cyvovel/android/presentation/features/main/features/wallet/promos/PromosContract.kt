/*
 * Defines the promos screen's contract: the events the screen sends to its view model, the state
 * it renders, and a one-off effect for claiming a code. State starts in LOADING with no promos.
 * The view model then switches the mode to EMPTY_STATE or PROMOS once loading finishes.
 */
package app.cyvovel.android.presentation.features.main.features.wallet.promos

import app.cyvovel.android.presentation.common.architecture.UiEffect
import app.cyvovel.android.presentation.common.architecture.UiEvent
import app.cyvovel.android.presentation.common.architecture.UiState

interface PromosContract {

    sealed class Event : UiEvent {
        data object OnScreenStarted : Event()
        data object OnClaimPromoCodeClicked : Event()
        data object FetchMorePromos : Event()
        /**
         * The view model matches this id against PromoPresentation.id to decide which promo to
         * expand or collapse.
         */
        data class OnPromoCodeClicked(val id: String) : Event()
    }

    data class State(
        val mode: Mode = Mode.LOADING,
        val promos: List<PromoPresentation> = listOf()
    ) : UiState

    sealed class Effect : UiEffect {
        data object ClaimPromoCode : Effect()
    }

    data class PromoPresentation(
        val id: String,
        val icon: Int,
        val title: String,
        val expiryDate: String,
        val isExpanded: Boolean,
        val citiesInfo: String?,
        val modalityInfo: String?,
        val isExpired: Boolean
    )

    enum class Mode {
        LOADING, EMPTY_STATE, PROMOS
    }
}
