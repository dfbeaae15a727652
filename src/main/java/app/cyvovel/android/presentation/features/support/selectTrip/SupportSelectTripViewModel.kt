/*
 * Holds the trip list for the support trip-selection screen and the error used when a load finds
 * no trips. Its companion exposes static wrappers over failure reporting and the loading state,
 * which the past-trips handlers call with an explicit view model.
 */
package app.cyvovel.android.presentation.features.support.selectTrip

import androidx.lifecycle.MutableLiveData
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.features.trips.models.Trip
import app.cyvovel.android.domain.features.trips.usecases.GetTrips
import app.cyvovel.android.presentation.common.base.BaseViewModel

class SupportSelectTripViewModel(
    private val getTrips: GetTrips
) : BaseViewModel() {
    /**
     * PastTripsSuccessHandler posts only non-empty lists here, via postValue.
     */
    val tripsLiveData = MutableLiveData<List<Trip>>()

    /**
     * Reported as a feature failure when a successful load returns no trips.
     */
    object NoTripsError : Failure.FeatureFailure()

    companion object {
        // Lets the past-trips callbacks report a failure through the view model.
        @JvmStatic
        fun handleFailure(viewModel: SupportSelectTripViewModel, failure: Failure) {
            viewModel.reportFailure(failure)
        }

        @JvmStatic
        fun showLoading(viewModel: SupportSelectTripViewModel, value: Boolean) {
            viewModel.isLoading(value)
        }
    }
}
