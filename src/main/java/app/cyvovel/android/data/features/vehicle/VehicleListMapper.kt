/*
 * Function object that converts a list of VehicleEntity into domain Vehicles with one toVehicle
 * call per element, keeping order and length.
 */
package app.cyvovel.android.data.features.vehicle

import app.cyvovel.android.data.features.vehicle.datasource.entities.VehicleEntity
import app.cyvovel.android.data.features.vehicle.mapper.toVehicle
import app.cyvovel.android.domain.features.vehicle.models.Vehicle

internal object VehicleListMapper : (List<VehicleEntity>) -> List<Vehicle> {
  /**
   * An empty input list yields an empty result.
   */
  override fun invoke(listEntity: List<VehicleEntity>) = listEntity.map { it.toVehicle() }
}
