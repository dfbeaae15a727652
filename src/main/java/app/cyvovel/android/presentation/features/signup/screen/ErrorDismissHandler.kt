/*
 * Positive-button listener for ShowError dialogs; it ignores its text and does nothing.
 */
package app.cyvovel.android.presentation.features.signup.screen

object ErrorDismissHandler : (String?) -> Unit {
  override fun invoke(text: String?) = Unit
}
