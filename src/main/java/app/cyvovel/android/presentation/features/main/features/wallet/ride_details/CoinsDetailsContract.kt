/*
 * Defines the event, effect and state types for the coins details screen. The state starts in
 * LOADING with an empty coin list. Each coin row carries nullable styled text, a value and a
 * required drawable icon.
 */
package app.cyvovel.android.presentation.features.main.features.wallet.ride_details

import android.text.Spannable
import androidx.annotation.DrawableRes
import app.cyvovel.android.presentation.common.architecture.UiEffect
import app.cyvovel.android.presentation.common.architecture.UiEvent
import app.cyvovel.android.presentation.common.architecture.UiState

interface CoinsDetailsContract {

    enum class Mode {
        LOADING,
        COINS
    }

    sealed class Event : UiEvent {
        data object OnScreenStarted : Event()

        data object OnCloseClicked : Event()

        data object DismissCoinsDetailsPopup : Event()
    }

    sealed class Effect : UiEffect {
        data object Close : Effect()
    }


    data class State(
        val mode: Mode = Mode.LOADING,

        val coins: List<CoinsPresentation> = listOf(),
    ) : UiState

    data class CoinsPresentation(
        val id: String,

        val title: Spannable? = null,
        val description: Spannable? = null,

        val valueIsSingleCoin: Boolean = false,
        val value: Int = 0,

        @DrawableRes
        val iconRes: Int
    )
}
