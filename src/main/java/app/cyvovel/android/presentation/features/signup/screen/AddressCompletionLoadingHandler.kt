/*
 * Forwards each loading flag to the view model held in receiver.
 */
package app.cyvovel.android.presentation.features.signup.screen

internal class AddressCompletionLoadingHandler : (Boolean) -> Unit {
  /**
   * Must be assigned before the first call, or access throws.
   */
  lateinit var receiver: SignupScreenViewModel
  override fun invoke(loading: Boolean) {
    receiver.setLoading(loading)
  }
}
