/*
 * Fetches the report list for one vehicle and publishes it as a one-shot event, turning a failed
 * call or a null or empty list into separate feature failures.
 */
package app.cyvovel.android.presentation.features.report.existingReports

import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.common.UseCase
import app.cyvovel.android.domain.features.vehicle.usecases.GetVehicleReports
import app.cyvovel.android.presentation.common.base.BaseViewModel
import app.cyvovel.android.presentation.common.lifecycle.SingleLiveEvent

class VehicleReportsViewModel(
    private val getVehicleReports: GetVehicleReports
) : BaseViewModel() {

    val reports = SingleLiveEvent<List<String>>()

    fun requestVehicleReports(id: String) {
        getVehicleReports(GetVehicleReports.Params(id, false)) { response -> with(response) {
            // Any left result maps to ReportError without inspecting the underlying failure.
            fold(
                fnL = { reportFailure(ReportError) },
                fnR = { list ->
                    if (list.isNullOrEmpty()) {
                        // Treating an empty list as a failure means reports only ever posts
                        // non-empty lists.
                        reportFailure(EmptyReportsError)
                    } else {
                        reports.postValue(list)
                    }
                }
            )
        } }
    }

    object ReportError : Failure.FeatureFailure()
    object EmptyReportsError : Failure.FeatureFailure()

}
