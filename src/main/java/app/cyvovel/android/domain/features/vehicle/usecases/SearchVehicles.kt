/*
 * Looks up one vehicle by a query string, passing the device position to the repository when it
 * can be read. It then records an analytics event naming the vehicle that was found.
 */
package app.cyvovel.android.domain.features.vehicle.usecases

import app.cyvovel.android.domain.common.DataModuleException
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.common.UseCase
import app.cyvovel.android.domain.features.location.LocationRepository
import app.cyvovel.android.domain.features.vehicle.VehicleRepository
import app.cyvovel.android.domain.features.vehicle.models.Vehicle
import app.cyvovel.android.presentation.common.analytics.TrackingEvent

class SearchVehicles(
  private val vehicleRepository: VehicleRepository,
  private val locationRepository: LocationRepository
) : UseCase<Vehicle, SearchVehicles.Params>() {

  override suspend fun execute(params: Params): Vehicle {
    // Network failures propagate to the caller. A non-network DataModuleException silently yields
    // null, and any other exception is logged first. In both null cases the search runs with null
    // latitude and longitude.
    val location = try {
      locationRepository.getCurrentLocation()
    } catch (e: DataModuleException) {
      if (e.failure is Failure.NetworkConnection) throw e
      null
    } catch (e: Exception) {
      tracking.logException(e)
      null
    }
    val vehicle = vehicleRepository.searchVehicles(
      query = params.query,
      latitude = location?.lat,
      longitude = location?.lon
    )

    // Sent only after searchVehicles returns; if the search throws, no event is tracked.
    tracking.trackEvent(
      TrackingEvent.qrCodeFoundMatch,
      "vehicle_id" to vehicle.id
    )

    return vehicle
  }

  /**
   * The query may be null and is passed to the repository unchanged.
   */
  data class Params(val query: String?)
}
