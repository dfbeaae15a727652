/*
 * Loads the current trip and enriches it with the user's id, its vehicle, and the vehicle's vendor
 * and city. It looks up the user, then refreshes trips, then fetches the vehicle, the vendor and
 * the city, each step using the previous result. Each guarded lookup rethrows a NetworkConnection
 * failure, turns any other DataModuleException into no result, and logs other exceptions through
 * tracking.
 */
package app.cyvovel.android.domain.features.trips.usecases

import app.cyvovel.android.domain.common.DataModuleException
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.common.UseCase
import app.cyvovel.android.domain.features.city.CityRepository
import app.cyvovel.android.domain.features.trips.TripRepository
import app.cyvovel.android.domain.features.users.UserRepository
import app.cyvovel.android.domain.features.users.models.User
import app.cyvovel.android.domain.features.vehicle.VehicleRepository
import app.cyvovel.android.domain.features.vehicle.models.Vendor

class CurrentTrip(
    private val tripRepository: TripRepository,
    private val vehicleRepository: VehicleRepository,
    private val userRepository: UserRepository,
    private val cityRepository: CityRepository
) : UseCase<TripWithVehicle?, CurrentTrip.Params>() {

    override suspend fun execute(params: Params): TripWithVehicle? {
        // A missing user does not stop the trip from loading; the user only supplies the trip's
        // userId.
        val user: User? = try {
            userRepository.getUser()
        } catch (ex: DataModuleException) {
            when (ex.failure) {
                is Failure.NetworkConnection -> throw ex
                else -> null
            }
        } catch (ex: Exception) {
            tracking.logException(ex)
            null
        }

        // With no trip from refreshTrips, the use case returns null before any vehicle lookup.
        val trip = tripRepository.refreshTrips() ?: return null
        // userId becomes null whenever the user lookup failed or returned null.
        trip.userId = user?.id
        // getVehicle is not wrapped in a try, so its exceptions reach the caller.
        val vehicle = trip.vehicleId?.let { vehicleRepository.getVehicle(it) }


        val vendor: Vendor? = try {
            vehicle?.vendor?.id?.let { vehicleRepository.getVendor(it) }
        } catch (ex: DataModuleException) {
            when (ex.failure) {
                is Failure.NetworkConnection -> throw ex
                else -> null
            }
        } catch (ex: Exception) {
            tracking.logException(ex)
            null
        }

        // The fetched vendor replaces the vehicle's own vendor only when both exist; otherwise the
        // vehicle keeps its original vendor.
        if (vendor != null && vehicle != null) {
            vehicle.vendor = vendor
        }

        try {
            // The city is looked up by the vehicle's city label, and a null result leaves the
            // existing city in place.
            vehicle?.city?.label?.let { cityName ->
                cityRepository.getCity(cityName)?.let { vehicle.city = it }
            }
        } catch (ex: DataModuleException) {
            when (ex.failure) {
                is Failure.NetworkConnection -> throw ex
                else -> null
            }
        } catch (ex: Exception) {
            tracking.logException(ex)
        }

        // vehicle is null here when the trip has no vehicleId.
        return TripWithVehicle(trip, vehicle)
    }

    data class Params(
        val fromCloud: Boolean = false
    )
}
