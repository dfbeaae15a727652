/*
 * Passes the driver license request's loading state to the view model's setLoading.
 */
package app.cyvovel.android.presentation.features.signup.screen

internal class DriverLicenseLoadingHandler(
  private val viewModel: SignupScreenViewModel
) : (Boolean) -> Unit {
  override fun invoke(loading: Boolean) {
    viewModel.setLoading(loading)
  }
}
