/*
 * Stores the token for the license flow in the UI state with a two-step capture plan, then
 * advances signup.
 */
package app.cyvovel.android.presentation.features.signup.screen

import com.ixsafen.android.sdk.capture.ui.camera.face.stepbuilder.FaceCaptureStepBuilder
import com.ixsafen.android.sdk.capture.ui.options.FlowStep
import com.ixsafen.android.sdk.capture.ui.options.stepbuilder.DocumentCaptureStepBuilder
import kotlinx.coroutines.flow.update

internal class ReadyForLicenseTokenHandler(
  private val viewModel: SignupScreenViewModel
) : (String) -> Unit {
  override fun invoke(token: String) {
    // The document step is built for a driving licence. allowedDocuments is not set here, so copy
    // keeps any earlier value.
    viewModel.mutableUiState.update {
      it.copy(
        applicantSdkToken = token,
        startIxsafenFlowSteps = listOf(
          DocumentCaptureStepBuilder.forDrivingLicence().build(),
          FaceCaptureStepBuilder.forVideo().build(),
        )
      )
    }
    // Called only after the token and steps are stored.
    viewModel.continueToNextStep()
  }
}
