package app.cyvovel.android.presentation.features.support

import app.cyvovel.android.domain.features.trips.models.Trip
import kotlinx.coroutines.flow.FlowCollector

// Falls back to null when the upstream flow fails.
class DefaultStateFirstTripEmitter : suspend (FlowCollector<Trip?>, Throwable) -> Unit {
	/**
	 * The error is ignored; the collector receives a single null trip instead.
	 */
	override suspend operator fun invoke(collector: FlowCollector<Trip?>, exception: Throwable) {
		collector.emit(null)
	}
}
