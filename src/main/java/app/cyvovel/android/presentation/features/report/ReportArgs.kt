package app.cyvovel.android.presentation.features.report

import android.os.Parcelable
import app.cyvovel.android.domain.features.vehicle.models.VehicleType
import kotlinx.parcelize.Parcelize

/**
 * Parcelize writes every constructor property to the parcel, private ones included, so all twelve
 * values survive parceling.
 */
@Parcelize
class ReportArgs(
    private val pastTrip: Boolean,
    private val startWithVehicle: Boolean,
    private val subject: String?,
    private val userId:String?,
    val vehicleId: String?,
    val vehicleType: VehicleType?,
    private val licensePlate: String?,
    private val city: String?,
    private val title: String?,
    val tripId: String?,
    private val tripStart:String?,
    private val tripEnd: String?,
):Parcelable
