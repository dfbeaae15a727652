/*
 * Positive-button listener for ShowGeneralError dialogs; it ignores its text and does nothing.
 */
package app.cyvovel.android.presentation.features.signup.screen

object GeneralErrorDismissHandler : (String?) -> Unit {
  override fun invoke(text: String?) = Unit
}
