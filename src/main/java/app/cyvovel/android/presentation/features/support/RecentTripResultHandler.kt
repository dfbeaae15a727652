/*
 * Routes a recent-trip Either to one of two handlers that send into the same producer channel.
 */
package app.cyvovel.android.presentation.features.support

import app.cyvovel.android.domain.common.Either
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.features.trips.models.Trip
import kotlinx.coroutines.channels.ProducerScope

class RecentTripResultHandler(
	private val scope: ProducerScope<Trip?>,
) : (Either<Failure, Trip>) -> Unit {
    override fun invoke(result: Either<Failure, Trip>) = onResult(result)

    fun onResult(result: Either<Failure, Trip>) {
        // The failure handler takes the Failure side and the success handler the Trip side, so the
        // channel gets null or the trip; the ChannelResult is dropped.
        result.fold(RecentTripFailureHandler(scope), RecentTripSuccessHandler(scope))
    }
}
