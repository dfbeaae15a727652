package app.cyvovel.android.presentation.features.support

import app.cyvovel.android.domain.features.trips.models.Reservation
import kotlinx.coroutines.flow.FlowCollector

// Falls back to null when the upstream flow fails.
class DefaultStateReservationEmitter : suspend (FlowCollector<Reservation?>, Throwable) -> Unit {
	/**
	 * The exception is neither rethrown nor inspected; one null is emitted in its place.
	 */
	override suspend operator fun invoke(collector: FlowCollector<Reservation?>, exception: Throwable) {
		collector.emit(null)
	}
}
