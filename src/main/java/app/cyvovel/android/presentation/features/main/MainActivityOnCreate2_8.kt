/*
 * Delivers a nullable boolean to the activity's handleRestartNeededData, null included.
 */
package app.cyvovel.android.presentation.features.main

internal class MainActivityOnCreate2_8(
  private val activity: MainActivity
) : (Boolean?) -> Unit {
  override fun invoke(value: Boolean?) {
    activity.handleRestartNeededData(value)
  }
}
