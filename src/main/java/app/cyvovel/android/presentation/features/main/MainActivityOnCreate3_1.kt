/*
 * Disposable effect body that registers the main view model as an observer of the activity
 * lifecycle while the effect is active.
 */
package app.cyvovel.android.presentation.features.main

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

internal class MainActivityOnCreate3_1(
  private val activity: MainActivity
) : (DisposableEffectScope) -> DisposableEffectResult {
  override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
    activity.lifecycle.addObserver(activity.mainViewModel)
    // Without this removal the view model would stay registered after the effect leaves
    // composition.
    return scope.onDispose {
      activity.lifecycle.removeObserver(activity.mainViewModel)
    }
  }
}
