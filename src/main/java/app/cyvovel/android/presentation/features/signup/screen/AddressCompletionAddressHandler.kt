/*
 * Copies the city and street of a resolved address into the signup UI state as autocomplete
 * values.
 */
package app.cyvovel.android.presentation.features.signup.screen

import app.cyvovel.android.domain.features.users.models.UserAddress
import kotlinx.coroutines.flow.update

internal class AddressCompletionAddressHandler(
  private val viewModel: SignupScreenViewModel
) : (UserAddress) -> Unit {
  override fun invoke(address: UserAddress) {
    // update replaces the state in one step, and every other field keeps its value.
    viewModel.mutableUiState.update {
      it.copy(
        autocompleteCity = address.city,
        autocompleteStreet = address.street
      )
    }
  }
}
