/*
 * Forwards the terms-acceptance loading state to the view model's setLoading.
 */
package app.cyvovel.android.presentation.features.signup.screen

internal class TermsAcceptedLoadingHandler(
  private val viewModel: SignupScreenViewModel,
) : (Boolean) -> Unit {
  override fun invoke(loading: Boolean) {
    viewModel.setLoading(loading)
  }
}
