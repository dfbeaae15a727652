/*
 * When a token for the identity document flow arrives, stores it in the UI state with the capture
 * steps and accepted document types, then moves signup forward.
 */
package app.cyvovel.android.presentation.features.signup.screen

import com.ixsafen.android.sdk.capture.DocumentType
import com.ixsafen.android.sdk.capture.ui.camera.face.stepbuilder.FaceCaptureStepBuilder
import com.ixsafen.android.sdk.capture.ui.options.FlowStep
import kotlinx.coroutines.flow.update

internal class ReadyForDocumentTokenHandler(
  private val viewModel: SignupScreenViewModel
) : (String) -> Unit {
  override fun invoke(token: String) {
    viewModel.mutableUiState.update {
      // Two steps run in order: document capture, then video face capture. Only passport, national
      // identity card and residence permit are offered.
      it.copy(
        applicantSdkToken = token,
        startIxsafenFlowSteps = listOf(
          FlowStep.CAPTURE_DOCUMENT,
          FaceCaptureStepBuilder.forVideo().build()
        ),
        allowedDocuments = listOf(
          DocumentType.PASSPORT,
          DocumentType.NATIONAL_IDENTITY_CARD,
          DocumentType.RESIDENCE_PERMIT,
        )
      )
    }
    // Runs after the update, so the next step can read the token and steps.
    viewModel.continueToNextStep()
  }
}
