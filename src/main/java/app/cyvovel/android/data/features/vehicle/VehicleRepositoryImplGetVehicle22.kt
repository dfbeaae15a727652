/*
 * Converts a VehicleEntity into a domain Vehicle through the toVehicleWithTrip mapper, wrapped as
 * a stateless Function1 object for one mapping step.
 */
package app.cyvovel.android.data.features.vehicle

import app.cyvovel.android.data.features.vehicle.datasource.entities.VehicleEntity
import app.cyvovel.android.data.features.vehicle.mapper.toVehicleWithTrip
import app.cyvovel.android.domain.features.vehicle.models.Vehicle

private object VehicleRepositoryImplGetVehicle22 : Function1<VehicleEntity, Vehicle> {
	override fun invoke(it: VehicleEntity) = it.toVehicleWithTrip()
}
