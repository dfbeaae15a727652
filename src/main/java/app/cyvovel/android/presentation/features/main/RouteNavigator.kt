/*
 * Navigates the activity's nav controller to the stored URI's string form, skipped when the URI,
 * actions or controller are null.
 */
package app.cyvovel.android.presentation.features.main

import android.net.Uri

internal class RouteNavigator(
  private val uri: Uri?,
  private val activity: MainActivity
) : () -> Unit {
  override fun invoke() {
    uri?.let { activity.mainActions?.navController?.navigate(uri.toString()) }
  }
}
