/*
 * Forwards a nullable boolean, including null, to handleDeselectSelectedMarkerData on the
 * activity.
 */
package app.cyvovel.android.presentation.features.main

internal class MainActivityOnCreate2_9(
  private val activity: MainActivity
) : (Boolean?) -> Unit {
  override fun invoke(value: Boolean?) {
    activity.handleDeselectSelectedMarkerData(value)
  }
}
