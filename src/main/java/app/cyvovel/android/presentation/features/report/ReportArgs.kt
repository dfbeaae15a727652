/*
 * Carries report parameters as a Parcelable value, so they can be passed between Android screens
 * inside a Bundle.
 */
package app.cyvovel.android.presentation.features.report

import android.os.Parcelable
import app.cyvovel.android.domain.features.vehicle.models.VehicleType
import kotlinx.parcelize.Parcelize

@Parcelize
class ReportArgs(
    private val pastTrip: Boolean,
    private val startWithVehicle: Boolean,
    private val subject: String?,
    val userId:String?,
    val vehicleId: String?,
    val vehicleType: VehicleType?,
    val licensePlate: String?,
    val city: String?,
    private val title: String?,
    val tripId: String?,
    val tripStart:String?,
    val tripEnd: String?,
):Parcelable
