/*
 * Converts a single VehicleReviewEntity into a domain VehicleReview through the toVehicleReview
 * mapper, exposed as a stateless one-argument function object.
 */
package app.cyvovel.android.data.features.vehicle

import app.cyvovel.android.data.features.vehicle.datasource.entities.VehicleReviewEntity
import app.cyvovel.android.data.features.vehicle.mapper.toVehicleReview
import app.cyvovel.android.domain.features.vehicle.models.VehicleReview

private object VehicleRepositoryImplAddCleanlinessReview3 : Function1<VehicleReviewEntity, VehicleReview> {
	override fun invoke(it: VehicleReviewEntity) = it.toVehicleReview()
}
