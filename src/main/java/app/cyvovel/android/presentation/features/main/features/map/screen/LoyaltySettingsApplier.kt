/*
 * For each collected coin meter settings value, first passes its loyalty settings to the optional
 * callback, then stores the whole value in the view model's UI state.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import app.cyvovel.android.domain.features.users.models.LoyaltySettings
import app.cyvovel.android.domain.features.users.usecases.CoinMeterSettings

import kotlinx.coroutines.flow.FlowCollector

/**
 * Applies coin meter settings to UI state and notifies callbacks.
 */
class LoyaltySettingsApplier(
    private val onLoyaltySettings: ((LoyaltySettings) -> Unit)?,
    private val model: MapViewModel
) : FlowCollector<CoinMeterSettings> {
    override suspend fun emit(value: CoinMeterSettings) {
        applySettings(value)
    }

    private fun applySettings(settings: CoinMeterSettings) {
        onLoyaltySettings?.invoke(settings.loyaltySettings)
        val flow = model.uiState
        // Compare-and-set retry: if uiState changes between the read and the write, the copy is
        // rebuilt from the newer state, so no concurrent update is overwritten.
        while (true) {
            val state = flow.value
            val newState = state.copy(coinMeterSettings = settings)
            if (flow.compareAndSet(state, newState)) break
        }
    }
}
