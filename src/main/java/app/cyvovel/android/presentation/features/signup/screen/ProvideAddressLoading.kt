/*
 * Forwards the address step's loading flag straight to the view model's setLoading, adding no
 * logic of its own.
 */
package app.cyvovel.android.presentation.features.signup.screen

@Suppress("FunctionName")
private class ProvideAddressLoading(
  val receiver: SignupScreenViewModel
) : (Boolean) -> Unit {
  override fun invoke(isLoading: Boolean) = setLoading(isLoading)

  private fun setLoading(isLoading: Boolean) {
    receiver.setLoading(isLoading)
  }
}
