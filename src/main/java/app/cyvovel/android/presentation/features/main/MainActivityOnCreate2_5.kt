/*
 * Forwards a nullable float padding value to handleMapBottomPaddingData on the activity.
 */
package app.cyvovel.android.presentation.features.main

internal class MainActivityOnCreate2_5(
  private val activity: MainActivity
) : (Float?) -> Unit {
  override fun invoke(padding: Float?) {
    activity.handleMapBottomPaddingData(padding)
  }
}
