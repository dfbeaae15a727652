/*
 * Saves a parking review through the view model, then starts getActiveTrip through launchLoading.
 */
package app.cyvovel.android.presentation.features.main.features.vehicleDetail

import app.cyvovel.android.domain.features.vehicle.models.VehicleReview
import app.cyvovel.android.presentation.common.ext.launchLoading

class ParkRatingReviewHandler(
    private val viewModel: VehicleDetailScreenViewModel
) : (VehicleReview) -> Any? {
    override fun invoke(parkingReview: VehicleReview): Any? {
        return viewModel.run {
            saveParkingReview(parkingReview)
            // run yields this last expression, so invoke returns launchLoading's result.
            launchLoading { tripRepository.getActiveTrip() }
        }
    }
}
