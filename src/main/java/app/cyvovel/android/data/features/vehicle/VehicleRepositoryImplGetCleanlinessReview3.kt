/*
 * Unwraps a BasicResultEntity that holds a list of review entities and maps each one to a domain
 * VehicleReview.
 */
package app.cyvovel.android.data.features.vehicle

import app.cyvovel.android.data.common.entities.BasicResultEntity
import app.cyvovel.android.data.features.vehicle.datasource.entities.VehicleReviewEntity
import app.cyvovel.android.data.features.vehicle.mapper.toVehicleReview
import app.cyvovel.android.domain.features.vehicle.models.VehicleReview

private object VehicleRepositoryImplGetCleanlinessReview3 : Function1<BasicResultEntity<List<VehicleReviewEntity>>, List<VehicleReview>> {
	/**
	 * A null result becomes an empty list, so the caller always gets a list; for example, two
	 * entities give two reviews in the same order.
	 */
	override fun invoke(it: BasicResultEntity<List<VehicleReviewEntity>>) = (it.result ?: emptyList()).map(VehicleReviewEntity::toVehicleReview)
}
