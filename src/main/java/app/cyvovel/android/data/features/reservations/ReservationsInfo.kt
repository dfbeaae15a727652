/*
 * Reservation as returned by the planned-reservation endpoints. Every field is mutable and
 * nullable, and when it is built in Kotlin without arguments, packageInfo starts as an empty
 * PackageInfo rather than null.
 */
package app.cyvovel.android.data.features.reservations

import com.google.gson.annotations.SerializedName

data class ReservationsInfo(
    @SerializedName("end_time") var endTime: String? = null,
    @SerializedName("id") var id: String? = null,
    @SerializedName("package_type") var packageInfo: PackageInfo? = PackageInfo(),
    @SerializedName("package_type_id") var packageTypeId: String? = null,
    @SerializedName("sector_id") var sectorId: String? = null,
    @SerializedName("start_time") var startTime: String? = null,
    @SerializedName("status") var status: String? = null,
    @SerializedName("cancelation_timing") var cancellationTiming: String? = null,
    @SerializedName("vehicle_id") var vehicleId: String? = null,
)
