/*
 * Forwards a nullable boolean, null included, to the activity's handleLoadingState.
 */
package app.cyvovel.android.presentation.features.main

internal class MainActivityOnCreate2_2(
  private val activity: MainActivity
) : (Boolean?) -> Unit {
  override fun invoke(value: Boolean?) {
    activity.handleLoadingState(value)
  }
}
