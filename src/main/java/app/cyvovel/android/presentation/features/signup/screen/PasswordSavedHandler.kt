/*
 * Callback for a saved password: it ignores the password and only advances signup one step.
 */
package app.cyvovel.android.presentation.features.signup.screen

@Suppress("FunctionName")
private class PasswordSavedHandler(
  val model: SignupScreenViewModel
) : (String) -> Unit {
  override fun invoke(password: String) {
    model.continueToNextStep()
  }
}
