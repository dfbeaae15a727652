/*
 * Pairs an optional, mutable report id with its report type.
 */
package app.cyvovel.android.domain.features.vehicle.models

data class VehicleReport(
    var id: String?,
    var subject: VehicleReportType
)
