/*
 * Takes a loaded trip list and either publishes it to the view model's LiveData or reports
 * NoTripsError.
 */
package app.cyvovel.android.presentation.features.support.selectTrip

import app.cyvovel.android.domain.features.trips.models.Trip

internal class PastTripsSuccessHandler(
    private val viewModel: SupportSelectTripViewModel
) : (List<Trip>) -> Unit {
    override fun invoke(trips: List<Trip>) {
        // An empty list is treated as a failure, so this handler never posts an empty list to
        // observers.
        if (trips.isEmpty()) {
            SupportSelectTripViewModel.handleFailure(viewModel, SupportSelectTripViewModel.NoTripsError)
        } else {
            viewModel.tripsLiveData.postValue(trips)
        }
    }
}
