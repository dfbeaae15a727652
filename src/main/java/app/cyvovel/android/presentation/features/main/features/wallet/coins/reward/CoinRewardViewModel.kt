/*
 * Drives the coin reward screen by turning screen events into either state updates or one-shot
 * effects. Screen start collects coin meter settings from the use case into state inside
 * launchLoading. Close and coin meter clicks only emit the Close or ShowCoins effect and leave
 * state untouched.
 */
package app.cyvovel.android.presentation.features.main.features.wallet.coins.reward

import app.cyvovel.android.domain.features.users.usecases.GetCoinMeterSettingsUseCase
import app.cyvovel.android.presentation.common.architecture.BaseViewModel
import app.cyvovel.android.presentation.common.ext.launchLoading

class CoinRewardViewModel(
    private val coinMeterSettingsUseCase: GetCoinMeterSettingsUseCase,
) : BaseViewModel<CoinsRewardContract.Event, CoinsRewardContract.State, CoinsRewardContract.Effect>() {
    /**
     * Settings start as null, so the screen has nothing to show until the use case first emits.
     */
    override fun createInitialState(): CoinsRewardContract.State = CoinsRewardContract.State()

    override fun handleEvent(event: CoinsRewardContract.Event) {
        when (event) {
            // Each OnScreenStarted calls the loader again and starts a new collection, so repeated
            // starts can leave several collections running at once.
            CoinsRewardContract.Event.OnScreenStarted -> loadCoinMeterSettings()
            CoinsRewardContract.Event.OnCloseClicked -> sendEffect { CoinsRewardContract.Effect.Close }
            CoinsRewardContract.Event.OnCoinMeterClicked -> handleCoinMeterClicked()
        }
    }

    private fun handleCoinMeterClicked() {
        sendEffect { CoinsRewardContract.Effect.ShowCoins }
    }

    private fun loadCoinMeterSettings() {
        launchLoading {
            // The flow is collected, so every emitted settings value replaces the previous one in
            // state, not just the first.
            coinMeterSettingsUseCase.execute(GetCoinMeterSettingsUseCase.Params())
                .collect { settings ->
                    reduceState { copy(coinMeterSettings = settings) }
                }
        }
    }
}
