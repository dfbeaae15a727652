/*
 * Maps a list of DamageEntity to VehicleDamage one by one with toVehicleDamage, keeping order and
 * size; an empty list yields an empty list.
 */
package app.cyvovel.android.data.features.vehicle

import app.cyvovel.android.data.features.vehicle.datasource.entities.DamageEntity
import app.cyvovel.android.data.features.vehicle.mapper.toVehicleDamage
import app.cyvovel.android.domain.features.vehicle.models.VehicleDamage

private object VehicleRepositoryImplGetDamages3 : Function1<List<DamageEntity>, List<VehicleDamage>> {
	override fun invoke(it: List<DamageEntity>) = it.map(DamageEntity::toVehicleDamage)
}
