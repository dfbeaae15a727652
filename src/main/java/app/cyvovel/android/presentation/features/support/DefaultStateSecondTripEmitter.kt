package app.cyvovel.android.presentation.features.support

import app.cyvovel.android.domain.features.trips.models.Trip
import kotlinx.coroutines.flow.FlowCollector

// Falls back to null when the upstream flow fails.
class DefaultStateSecondTripEmitter : suspend (FlowCollector<Trip?>, Throwable) -> Unit {
	/**
	 * Same fallback as the first trip: one null, and the exception is discarded.
	 */
	override suspend operator fun invoke(collector: FlowCollector<Trip?>, exception: Throwable) {
		collector.emit(null)
	}
}
