/*
 * Cleanup result for a Compose DisposableEffect: when the effect leaves composition or its keys
 * change, it detaches the view model from the owner's lifecycle.
 */
package app.cyvovel.android.presentation.features.main.features.trip.currentTrip

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleOwner

class ViewModelObserverRemover(
    private val owner: LifecycleOwner,
    private val model: CurrentTripScreenViewModel
): DisposableEffectResult {
    override fun dispose() {
        owner.lifecycle.removeObserver(model)
    }
}
