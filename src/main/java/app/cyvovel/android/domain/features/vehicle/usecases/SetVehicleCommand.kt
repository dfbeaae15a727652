/*
 * Forwards a command for one vehicle to the vehicle repository and returns the Boolean it reports,
 * adding no checks of its own.
 */
package app.cyvovel.android.domain.features.vehicle.usecases

import app.cyvovel.android.domain.common.UseCase
import app.cyvovel.android.domain.features.vehicle.VehicleRepository
import app.cyvovel.android.domain.features.vehicle.models.VehicleCommand

class SetVehicleCommand(
  private val vehicleRepository: VehicleRepository
) : UseCase<Boolean, SetVehicleCommand.Params>() {

  override suspend fun execute(params: Params) =
    vehicleRepository.sendCommand(params.vehicleId, params.command)

  /**
   * vehicleId may be null and is passed on as is.
   */
  data class Params(
    val vehicleId: String?,
    val command: VehicleCommand
  )
}
