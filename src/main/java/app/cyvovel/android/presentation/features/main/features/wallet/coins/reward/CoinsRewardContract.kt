/*
 * Declares the state, events and effects that CoinRewardViewModel exchanges with the coin reward
 * screen. State holds only the coin meter settings. Events carry user and lifecycle actions in,
 * and effects carry one-time commands out.
 */
package app.cyvovel.android.presentation.features.main.features.wallet.coins.reward

import app.cyvovel.android.domain.features.users.usecases.CoinMeterSettings
import app.cyvovel.android.presentation.common.architecture.UiEffect
import app.cyvovel.android.presentation.common.architecture.UiEvent
import app.cyvovel.android.presentation.common.architecture.UiState

interface CoinsRewardContract {
    data class State(
        val coinMeterSettings: CoinMeterSettings? = null,
    ) : UiState

    sealed class Event : UiEvent {
        data object OnScreenStarted : Event()

        data object OnCloseClicked : Event()

        data object OnCoinMeterClicked : Event()
    }

    sealed class Effect : UiEffect {
        data object Close : Effect()

        data object ShowCoins : Effect()
    }
}
