/*
 * Turns each effect emitted by the code-verification view model into a UI action. It can clear or
 * request focus on the shared FocusRequester, navigate to the PROMO signup step, or show an error
 * dialog. The class is used as a FlowCollector, so `emit` runs once per effect, in emission order,
 * and hands the effect to `handleEffect`. Effect types that no branch matches fall into the empty
 * `else` and have no effect.
 */
package app.cyvovel.android.presentation.features.signup.screen

import android.content.Context
import androidx.compose.ui.focus.FocusRequester
import androidx.navigation.NavHostController
import app.cyvovel.android.R
import app.cyvovel.android.presentation.common.ext.localizedString
import app.cyvovel.android.presentation.common.ext.showDialog
import app.cyvovel.android.presentation.features.signup.screen.phonenumber.codeverification.CodeVerificationContract
import kotlinx.coroutines.flow.FlowCollector

class CodeVerificationEffectHandler(
    private val requester: FocusRequester,
    private val controller: NavHostController,
    private val onBack: () -> Unit,
    private val context: Context
) : FlowCollector<app.cyvovel.android.presentation.features.signup.screen.phonenumber.codeverification.CodeVerificationContract.Effect> {
  override suspend fun emit(value: CodeVerificationContract.Effect) {
    handleEffect(value)
  }

  private fun handleEffect(effect: CodeVerificationContract.Effect) {
    // Both error branches use the same localized failure title. ShowGeneralError also takes its
    // message from resources, while ShowError shows the text carried by the effect itself.
    when (effect) {
      is CodeVerificationContract.Effect.HideKeyboard -> requester.freeFocus()
      is CodeVerificationContract.Effect.RequestFocus -> requester.requestFocus()
      is CodeVerificationContract.Effect.NavigateNext -> controller.navigateToNextStep(
        SignupScreenViewModel.SignupStepData(SignupStep.PROMO),
        onBack
      )
      is CodeVerificationContract.Effect.ShowGeneralError -> context.showDialog(
        localizedString(R.string.general_error_title_failure),
        localizedString(R.string.general_error_message_failure),
        positiveClickListener = GeneralErrorDismissHandler
      )
      is CodeVerificationContract.Effect.ShowError -> context.showDialog(
        localizedString(R.string.general_error_title_failure),
        effect.message,
        positiveClickListener = ErrorDismissHandler
      )
      else -> {}
    }
  }
}
