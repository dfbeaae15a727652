/*
 * Maps a list of ReportTypeEntity to domain VehicleReportType values with toVehicleReportType,
 * keeping their order and count; an empty input gives an empty list.
 */
package app.cyvovel.android.data.features.vehicle

import app.cyvovel.android.data.features.vehicle.datasource.entities.ReportTypeEntity
import app.cyvovel.android.data.features.vehicle.mapper.toVehicleReportType
import app.cyvovel.android.domain.features.vehicle.models.VehicleReportType

private object VehicleRepositoryImplGetVehicleReportSubjects3 : Function1<List<ReportTypeEntity>, List<VehicleReportType>> {
	override fun invoke(result: List<ReportTypeEntity>) = result.map(ReportTypeEntity::toVehicleReportType)
}
