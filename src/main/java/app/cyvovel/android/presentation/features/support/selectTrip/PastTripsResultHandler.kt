/*
 * Handles the outcome of a past-trips load. It clears the loading flag first, then folds the
 * result into a failure handler or a success handler, both bound to the same view model.
 */
package app.cyvovel.android.presentation.features.support.selectTrip

import app.cyvovel.android.domain.common.Either
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.features.trips.models.Trip

internal class PastTripsResultHandler : (Either<Failure, List<Trip>>) -> Unit {

    // Set by the caller before the handler is invoked.
    lateinit var viewModel: SupportSelectTripViewModel

    override fun invoke(result: Either<Failure, List<Trip>>) {
        // Loading is switched off before either branch runs, so the spinner stops on both failure
        // and success.
        SupportSelectTripViewModel.showLoading(viewModel, false)
        result.fold(
            PastTripsFailureHandler(viewModel),
            PastTripsSuccessHandler(viewModel)
        )
    }
}
