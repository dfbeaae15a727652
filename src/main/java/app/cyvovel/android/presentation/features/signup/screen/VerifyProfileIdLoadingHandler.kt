/*
 * Forwards the profile ID verification loading state to setLoading.
 */
package app.cyvovel.android.presentation.features.signup.screen

internal class VerifyProfileIdLoadingHandler(
  private val viewModel: SignupScreenViewModel
) : (Boolean) -> Unit {
  override fun invoke(loading: Boolean) {
    viewModel.setLoading(loading)
  }
}
