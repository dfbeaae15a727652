/*
 * Maps a DamageEntity to a domain VehicleDamage via toVehicleDamage, packaged as a stateless
 * Function1 object holding no state.
 */
package app.cyvovel.android.data.features.vehicle

import app.cyvovel.android.data.features.vehicle.datasource.entities.DamageEntity
import app.cyvovel.android.data.features.vehicle.mapper.toVehicleDamage
import app.cyvovel.android.domain.features.vehicle.models.VehicleDamage

private object VehicleRepositoryImplCreateDamageUpload3 : Function1<DamageEntity, VehicleDamage> {
	override fun invoke(it: DamageEntity) = it.toVehicleDamage()
}
