/*
 * Forwards the verification code request's loading state to setLoading.
 */
package app.cyvovel.android.presentation.features.signup.screen

internal class VerificationCodeLoadingHandler(
  private val viewModel: SignupScreenViewModel
) : (Boolean) -> Unit {
  override fun invoke(loading: Boolean) {
    viewModel.setLoading(loading)
  }
}
