/*
 * After the terms are accepted, ignores the returned user and asks the view model to refresh user
 * data instead.
 */
package app.cyvovel.android.presentation.features.signup.screen

import app.cyvovel.android.domain.features.users.models.User

internal class TermsAcceptedUserHandler(
  private val viewModel: SignupScreenViewModel
) : (User) -> Unit {
  override fun invoke(user: User) = viewModel.refreshUserData()
}
