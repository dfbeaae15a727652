/*
 * Collects CoinMeterSettings values and passes each to the view model inside a
 * CoinMeterSettingsReducer, so the menu state holds the latest settings. emit and
 * onSettingsEmitted perform the same reduction.
 */
package app.cyvovel.android.presentation.features.main.features.menu

import app.cyvovel.android.domain.features.users.usecases.CoinMeterSettings
import kotlinx.coroutines.flow.FlowCollector

internal class SettingsFlowCollector(
    private val model: MenuScreenViewModel,
) : FlowCollector<CoinMeterSettings> {
    override suspend fun emit(value: CoinMeterSettings) {
        onSettingsEmitted(value)
    }

    suspend fun onSettingsEmitted(settings: CoinMeterSettings) {
        model.reduceState(CoinMeterSettingsReducer(settings))
    }
}
