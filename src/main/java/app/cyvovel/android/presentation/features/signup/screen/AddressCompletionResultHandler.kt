/*
 * Routes an address completion result: a failure clears the autocomplete fields and an address
 * fills them.
 */
package app.cyvovel.android.presentation.features.signup.screen

import app.cyvovel.android.domain.common.Either
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.features.users.models.UserAddress

internal class AddressCompletionResultHandler :
  (Either<Failure, UserAddress>) -> Unit {
  /**
   * Must be set before invoke. Each call builds fresh handlers around it.
   */
  lateinit var viewModel: SignupScreenViewModel
  override fun invoke(either: Either<Failure, UserAddress>) {
    // The left side carries the failure and the right side carries the address.
    either.fold(fnL = AddressCompletionFailureHandler(viewModel), fnR = AddressCompletionAddressHandler(viewModel))
  }
}
