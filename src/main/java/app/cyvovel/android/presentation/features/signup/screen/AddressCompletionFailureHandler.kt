/*
 * When address completion fails, clears both autocomplete fields in the signup UI state. The
 * failure itself is ignored and no error is shown.
 */
package app.cyvovel.android.presentation.features.signup.screen

import app.cyvovel.android.domain.common.Failure
import kotlinx.coroutines.flow.update

internal class AddressCompletionFailureHandler(
  private val viewModel: SignupScreenViewModel
) : (Failure) -> Unit {
  override fun invoke(failure: Failure) {
    viewModel.mutableUiState.update {
      it.copy(
        autocompleteCity = null,
        autocompleteStreet = null
      )
    }
  }
}
