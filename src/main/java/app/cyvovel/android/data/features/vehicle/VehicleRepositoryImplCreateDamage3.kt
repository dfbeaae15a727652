/*
 * Turns one DamageEntity into the domain VehicleDamage by calling the toVehicleDamage mapper, as a
 * stateless Function1 object with no fields.
 */
package app.cyvovel.android.data.features.vehicle

import app.cyvovel.android.data.features.vehicle.datasource.entities.DamageEntity
import app.cyvovel.android.data.features.vehicle.mapper.toVehicleDamage
import app.cyvovel.android.domain.features.vehicle.models.VehicleDamage

private object VehicleRepositoryImplCreateDamage3 : Function1<DamageEntity, VehicleDamage> {
	override fun invoke(it: DamageEntity) = it.toVehicleDamage()
}
