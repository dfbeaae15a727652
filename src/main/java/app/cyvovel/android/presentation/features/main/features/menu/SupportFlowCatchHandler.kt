package app.cyvovel.android.presentation.features.main.features.menu

import app.cyvovel.android.domain.features.trips.models.Trip
import app.cyvovel.android.presentation.common.analytics.TrackingEvent
import kotlinx.coroutines.flow.FlowCollector

// When the trip can't be loaded, support is still opened, just without trip details.
internal class SupportFlowCatchHandler(
    private val model: MenuScreenViewModel,
) : suspend (FlowCollector<Trip?>, Throwable) -> Unit {
    /**
     * Ignores both the collector and the error, so nothing is emitted downstream. It sends the
     * same tracking event as a loaded trip, then opens bare support.
     */
    override suspend fun invoke(collector: FlowCollector<Trip?>, error: Throwable) {
        model.analytics.trackEvent(TrackingEvent.settingsLogoutCta)
        model.applyEffect(SupportNavigationEffect)
    }
}
