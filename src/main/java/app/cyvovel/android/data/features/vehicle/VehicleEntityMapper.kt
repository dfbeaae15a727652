/*
 * Function object that turns one VehicleEntity into a domain Vehicle by delegating to the
 * toVehicle extension.
 */
package app.cyvovel.android.data.features.vehicle

import app.cyvovel.android.data.features.vehicle.datasource.entities.VehicleEntity
import app.cyvovel.android.data.features.vehicle.mapper.toVehicle
import app.cyvovel.android.domain.features.vehicle.models.Vehicle

internal object VehicleEntityMapper : (VehicleEntity) -> Vehicle {
  override fun invoke(entity: VehicleEntity) = entity.toVehicle()
}
