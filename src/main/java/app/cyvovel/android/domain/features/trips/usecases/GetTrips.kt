/*
 * Loads one page of trips and tags each with the current user's id. If the user lookup fails for
 * any reason other than a lost network connection, the id falls back to null.
 */
package app.cyvovel.android.domain.features.trips.usecases

import app.cyvovel.android.domain.common.DataModuleException
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.common.UseCase
import app.cyvovel.android.domain.features.trips.TripRepository
import app.cyvovel.android.domain.features.trips.models.Trip
import app.cyvovel.android.domain.features.users.UserRepository
import app.cyvovel.android.domain.features.users.models.User

class GetTrips(private val tripRepository: TripRepository, private val userRepository: UserRepository): UseCase<List<Trip>?, GetTrips.Params>() {

	data class Params(val limit: Int, val page: Int)

	override suspend fun execute(params: Params): List<Trip>? {
		val user : User? = try {
			userRepository.getUser()
		} catch (exception: DataModuleException) {
			// A lost connection propagates to the caller and no trips are loaded. Every other data
			// failure just gives a null user.
			if (exception.failure is Failure.NetworkConnection) throw exception
			null
		} catch (e: Exception) {
			// Any other failure is logged and the trips are loaded without a user
			tracking.logException(e)
			null
		}
		val trips = tripRepository.getTrips(params.limit, params.page)
		/**
		 * apply sets userId on each trip and returns that same trip, so every trip gets a null
		 * userId when the lookup failed.
		 */
		return trips.map{it.apply { userId = user?.id }}
	}

}
