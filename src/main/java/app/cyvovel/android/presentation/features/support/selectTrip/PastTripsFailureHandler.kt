/*
 * Adapts a failure callback so that each Failure it receives goes to the select-trip view model's
 * static failure reporter.
 */
package app.cyvovel.android.presentation.features.support.selectTrip

import app.cyvovel.android.domain.common.Failure

internal class PastTripsFailureHandler(
    private val viewModel: SupportSelectTripViewModel
) : (Failure) -> Unit {
    override fun invoke(failure: Failure) {
        SupportSelectTripViewModel.handleFailure(viewModel, failure)
    }
}
