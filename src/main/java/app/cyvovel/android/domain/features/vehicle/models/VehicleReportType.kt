/*
 * Describes a report type by id, name, category and position, all nullable.
 */
package app.cyvovel.android.domain.features.vehicle.models

data class VehicleReportType(
    val id: String?,
    val name: String?,
    val category: String?,
    val position: String?
)
