/*
 * Sends a found trip into the producer channel, the success-side counterpart of the handler that
 * sends null.
 */
package app.cyvovel.android.presentation.features.support

import app.cyvovel.android.domain.features.trips.models.Trip
import kotlinx.coroutines.channels.ChannelResult
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.trySendBlocking

class RecentTripSuccessHandler(
	private val scope: ProducerScope<Trip?>
) : (Trip) -> ChannelResult<Unit> {
    override fun invoke(trip: Trip): ChannelResult<Unit> = scope.trySendBlocking(trip)
}
