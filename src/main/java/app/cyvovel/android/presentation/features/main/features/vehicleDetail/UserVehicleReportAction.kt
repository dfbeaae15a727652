/*
 * Binds a fragment and a user vehicle into a no-argument callback; each invocation passes both to
 * VehicleDetailFragment.handleReportData.
 */
package app.cyvovel.android.presentation.features.main.features.vehicleDetail

import kotlin.jvm.functions.Function0

class UserVehicleReportAction(
    private val fragment: VehicleDetailFragment,
    private val vehicle: VehicleDetailViewModel.UserVehicle
) : Function0<Unit> {
    override fun invoke() {
        VehicleDetailFragment.handleReportData(fragment, vehicle)
    }
}
