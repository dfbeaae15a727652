/*
 * Passes a nullable boolean straight to the activity's handleOpenCheckPro, null included.
 */
package app.cyvovel.android.presentation.features.main

internal class MainActivityOnCreate2_10(
  private val activity: MainActivity
) : (Boolean?) -> Unit {
  override fun invoke(value: Boolean?) {
    activity.handleOpenCheckPro(value)
  }
}
