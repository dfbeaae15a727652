/*
 * Turns a failed recent-trip lookup into a null sent on the producer channel.
 */
package app.cyvovel.android.presentation.features.support

import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.features.trips.models.Trip
import kotlinx.coroutines.channels.ChannelResult
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.trySendBlocking

/**
 * trySendBlocking blocks the caller while the channel is full and reports a closed channel as a
 * failed ChannelResult.
 */
class RecentTripFailureHandler(
	private val scope: ProducerScope<Trip?>
) : (Failure) -> ChannelResult<Unit> {
    // A failed lookup still emits, with no trip.
    override fun invoke(error: Failure): ChannelResult<Unit> = scope.trySendBlocking(null)
}
