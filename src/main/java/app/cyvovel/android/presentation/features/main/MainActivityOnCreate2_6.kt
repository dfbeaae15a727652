/*
 * Routes a view model custom message to the activity's handleCustomMessageData without changing
 * it.
 */
package app.cyvovel.android.presentation.features.main

internal class MainActivityOnCreate2_6(
  private val activity: MainActivity
) : (MainViewModel.CustomMessage) -> Unit {
  override fun invoke(message: MainViewModel.CustomMessage) {
    activity.handleCustomMessageData(message)
  }
}
