package app.cyvovel.android.presentation.features.report.createReport

import app.cyvovel.android.domain.features.support.usecases.GetUnreadSupportItemCount
import app.cyvovel.android.domain.features.vehicle.usecases.GetVehicleReports
import app.cyvovel.android.presentation.common.base.BaseViewModel
import app.cyvovel.android.presentation.common.ext.isWithinTimeRange
import app.cyvovel.android.presentation.common.lifecycle.SingleLiveEvent
import app.cyvovel.android.presentation.features.report.ReportViewModel
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

class ReportVehicleViewModel(
    private val getVehicleReports: GetVehicleReports,
    private val getUnreadSupportItemCount: GetUnreadSupportItemCount
) : BaseViewModel() {

    val reportAmountEvent = SingleLiveEvent<Int>()
    val tripAndVehicleEvent = SingleLiveEvent<ReportViewModel.TripAndVehicle>()

    private var selectedTripAndVehicle: ReportViewModel.TripAndVehicle? = null

    val unreadItemCountEvent = SingleLiveEvent<Int?>()

    val emergencyNumberEvent = SingleLiveEvent<String?>()

    fun setTripAndVehicle(tripAndVehicle: ReportViewModel.TripAndVehicle) {
        selectedTripAndVehicle = tripAndVehicle
    }

    // The emergency number is only offered inside the remotely configured time window
    fun loadEmergencyNumber() {
        val startTime = FirebaseRemoteConfig.getInstance().getString("emergencyNumberStartTime")
        val endTime = FirebaseRemoteConfig.getInstance().getString("emergencyNumberEndTime")
        val emergencyNumber = if (startTime.isWithinTimeRange(endTime)) {
            FirebaseRemoteConfig.getInstance().getString("emergencyNumber")
        } else {
            null
        }
        // Null is posted outside the window, so observers hear a result either way.
        emergencyNumberEvent.postValue(emergencyNumber)
    }

    fun publishTripAndVehicle() {
        // Posts nothing until setTripAndVehicle has been called.
        selectedTripAndVehicle?.let { tripAndVehicleEvent.postValue(it) }
    }

    fun requestUnreadItems() {
        getUnreadSupportItemCount.invoke(
            GetUnreadSupportItemCount.Params(true)
        ) {
            // A failed count is posted as null instead of going through reportFailure, so
            // observers receive null rather than a failure.
            it.fold(
                { unreadItemCountEvent.postValue(null) },
                unreadItemCountEvent::postValue
            )
        }
    }

    fun requestVehicleReportAmount(id: String) {
        getVehicleReports.invoke(GetVehicleReports.Params(id)) {
            // Only the number of reports is published; failures go to the shared failure handling.
            it.fold(::reportFailure) { reports -> reportAmountEvent.postValue(reports?.size) }
        }
    }
}
