/*
 * Catch handler for CoinMeterSettings flows with an empty body, so a caught error is dropped and
 * the flow completes without emitting a fallback value.
 */
package app.cyvovel.android.presentation.features.main.features.menu

import app.cyvovel.android.domain.features.users.usecases.CoinMeterSettings
import kotlinx.coroutines.flow.FlowCollector

internal class CoinMeterSettingsFlowCatchHandler : suspend (FlowCollector<CoinMeterSettings>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<CoinMeterSettings>, error: Throwable) {
    }
}
