/*
 * Hands a view model custom message, unchanged, to the activity's handleToastMessageData.
 */
package app.cyvovel.android.presentation.features.main

internal class MainActivityOnCreate2_7(
  private val activity: MainActivity
) : (MainViewModel.CustomMessage) -> Unit {
  override fun invoke(message: MainViewModel.CustomMessage) {
    activity.handleToastMessageData(message)
  }
}
