/*
 * Collects URIs and navigates to each one through the activity's main actions, skipping navigation
 * when those actions are null.
 */
package app.cyvovel.android.presentation.features.main

import android.net.Uri

import androidx.navigation.navOptions

import kotlinx.coroutines.flow.FlowCollector

internal class MainActivityOnCreate3_2_1(
  private val activity: MainActivity
) : FlowCollector<Uri> {
  override suspend fun emit(value: Uri) {
    activity.mainActions?.navigateTo(
      uri = value,
      options = navOptions {
        // Pops back to the map route and removes the map entry itself too, because inclusive is
        // set.
        popUpTo("map") {
          inclusive = true
        }
      }
    )
  }
}
