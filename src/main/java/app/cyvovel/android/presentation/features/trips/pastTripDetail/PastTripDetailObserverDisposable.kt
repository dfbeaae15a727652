/*
 * Removes the view model as a lifecycle observer of its owner when a Compose DisposableEffect
 * leaves composition.
 */
package app.cyvovel.android.presentation.features.trips.pastTripDetail

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleOwner

internal class PastTripDetailObserverDisposable(
  private val owner: LifecycleOwner,
  private val model: PastTripDetailViewModel,
) : DisposableEffectResult {
  override fun dispose() {
    owner.lifecycle.removeObserver(model)
  }
}
