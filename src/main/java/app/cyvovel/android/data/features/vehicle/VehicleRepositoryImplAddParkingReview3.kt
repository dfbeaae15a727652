/*
 * Wraps the toVehicleReview mapper in a Function1 object, so a VehicleReviewEntity becomes a
 * domain VehicleReview wherever a function value is expected.
 */
package app.cyvovel.android.data.features.vehicle

import app.cyvovel.android.data.features.vehicle.datasource.entities.VehicleReviewEntity
import app.cyvovel.android.data.features.vehicle.mapper.toVehicleReview
import app.cyvovel.android.domain.features.vehicle.models.VehicleReview

private object VehicleRepositoryImplAddParkingReview3 : Function1<VehicleReviewEntity, VehicleReview> {
	override fun invoke(it: VehicleReviewEntity) = it.toVehicleReview()
}
