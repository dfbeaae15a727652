/*
 * Request body for the reservation-requirements POST. Gson writes each nullable field under the
 * snake_case key given by its SerializedName.
 */
package app.cyvovel.android.data.features.vehicle.datasource

import com.google.gson.annotations.SerializedName

/**
 * Property and JSON names differ in places: packageId is sent as package_type_id.
 */
data class RequirementsBody(@SerializedName("vehicle_id")
                            val vehicleId: String?,
                            @SerializedName("package_type_id")
                            val packageId: String?,
                            @SerializedName("planned_reservation_id")
                            val plannedReservationId: String?,
                            @SerializedName("type")
                            val type: String?)
