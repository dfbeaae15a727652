/*
 * Returns the newest trip, fetched with a limit of one, with its userId set from the current user
 * when that user can be read.
 */
package app.cyvovel.android.domain.features.trips.usecases

import app.cyvovel.android.domain.common.DataModuleException
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.common.UseCase
import app.cyvovel.android.domain.features.trips.TripRepository
import app.cyvovel.android.domain.features.trips.models.Trip
import app.cyvovel.android.domain.features.users.UserRepository
import app.cyvovel.android.domain.features.users.models.User

class GetRecentTrip(
    private val tripRepository: TripRepository,
    private val userRepository: UserRepository,
) : UseCase<Trip?, UseCase.None>() {

    override suspend fun execute(params: UseCase.None): Trip? {
        val user: User? = try {
            userRepository.getUser()
        } catch (e: DataModuleException) {
            // Only a network-connection failure propagates; any other data-module failure leaves
            // the user null.
            if (e.failure is Failure.NetworkConnection) throw e
            null
        } catch (e: Exception) {
            tracking.logException(e)
            null
        }

        // With no trips the result is null; otherwise the fetched trip object is mutated in place.
        return tripRepository.getTrips(limit = 1).firstOrNull()?.apply {
            userId = user?.id
        }
    }
}
