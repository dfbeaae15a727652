/*
 * Forwards the password step's loading flag unchanged to the view model's setLoading, with no
 * logic of its own.
 */
package app.cyvovel.android.presentation.features.signup.screen

@Suppress("FunctionName")
private class ProvidePasswordLoading(
  val receiver: SignupScreenViewModel
) : (Boolean) -> Unit {
  override fun invoke(isLoading: Boolean) = setLoading(isLoading)

  private fun setLoading(isLoading: Boolean) {
    receiver.setLoading(isLoading)
  }
}
