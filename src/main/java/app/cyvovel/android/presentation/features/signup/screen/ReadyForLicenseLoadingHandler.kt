/*
 * Forwards the license-flow preparation's loading state to the view model's setLoading.
 */
package app.cyvovel.android.presentation.features.signup.screen

internal class ReadyForLicenseLoadingHandler(
  private val viewModel: SignupScreenViewModel
) : (Boolean) -> Unit {
  override fun invoke(loading: Boolean) {
    viewModel.setLoading(loading)
  }
}
