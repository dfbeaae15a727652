/*
 * Keeps trip and vehicle details taken from navigation arguments and republishes them on request
 * through a one-shot event. Until updateFromArgs has run, postCurrentTripAndVehicle posts null.
 */
package app.cyvovel.android.presentation.features.report

import app.cyvovel.android.presentation.common.base.BaseViewModel
import app.cyvovel.android.presentation.common.lifecycle.SingleLiveEvent

class ReportViewModel : BaseViewModel() {
    private var tripAndVehicle: TripAndVehicle? = null
    val tripAndVehicleEvent = SingleLiveEvent<TripAndVehicle?>()

    fun updateFromArgs(args: ReportArgs?) {
        // A null args still yields a TripAndVehicle with every field null, not a null object.
        tripAndVehicle = TripAndVehicle(args?.userId, args?.vehicleId, args?.licensePlate, args?.city, args?.tripId, args?.tripStart, args?.tripEnd)
        tripAndVehicleEvent.postValue(tripAndVehicle)
    }

    fun postCurrentTripAndVehicle() {
        tripAndVehicleEvent.postValue(tripAndVehicle)
    }

    class TripAndVehicle(
        var userId: String?,
        val vehicleId: String?,
        val licensePlate: String?,
        val city: String?,
        val tripId: String?,
        val tripStart: String?,
        val tripEnd: String?
    )
}
