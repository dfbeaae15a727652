/*
 * Handles a successful driver license submission by logging a tracking event, marking the capture
 * flow as succeeded and advancing signup.
 */
package app.cyvovel.android.presentation.features.signup.screen

import app.cyvovel.android.domain.common.UseCase
import app.cyvovel.android.presentation.common.analytics.getTracking
import kotlinx.coroutines.flow.update

internal class DriverLicenseSuccessHandler(
  private val viewModel: SignupScreenViewModel
) : (UseCase.None) -> Unit {
  override fun invoke(it: UseCase.None) {
    getTracking().log("finished_license_details")
    // Runs before continueToNextStep, so the state already holds the success flag when the step
    // changes.
    viewModel.mutableUiState.update { state -> state.copy(ixsafenFlowSuccess = true) }
    viewModel.continueToNextStep()
  }
}
