/*
 * Loads vehicles and then cities from their repositories, and reports true once both steps have
 * run. The two loads are independent: a failure in the vehicle load that is not about connectivity
 * does not stop the city load. A network-connection failure from either load is rethrown, so no
 * value is returned and the remaining step is skipped.
 */
package app.cyvovel.android.domain.features.users.usecases

import app.cyvovel.android.domain.common.DataModuleException
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.common.UseCase
import app.cyvovel.android.domain.features.city.CityRepository
import app.cyvovel.android.domain.features.vehicle.VehicleRepository

class InitializeData(
    private val vehicleRepository: VehicleRepository,
    private val cityRepository: CityRepository
) : UseCase<Boolean, UseCase.None>() {

    override suspend fun execute(params: None): Boolean {
        // Only connectivity failures abort; other errors are tracked and skipped
        try {
            // The result is not kept; the call is made only for what the repository does with it.
            vehicleRepository.getVehicles(modalities = null)
        } catch (e: DataModuleException) {
            when (e.failure) {
                is Failure.NetworkConnection -> {
                    throw e
                }
                else -> {}
            }
        } catch (e: Exception) {
            tracking.logException(e)
        }

        try {
            cityRepository.getCities()
        } catch (e: DataModuleException) {
            when (e.failure) {
                is Failure.NetworkConnection -> {
                    throw e
                }
                else -> {}
            }
        } catch (e: Exception) {
            tracking.logException(e)
        }

        // Reaching this line means no connectivity failure occurred; other failures still give
        // true.
        return true
    }
}
