/*
 * Disposable-effect result that removes the view model as an observer of the owner's lifecycle
 * when disposed, so it stops getting that owner's lifecycle events.
 */
package app.cyvovel.android.presentation.features.main.features.afterTripPhoto

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleOwner

class RemoveObserverOnDispose(
    private val owner: LifecycleOwner,
    private val model: AfterTripPhotoViewModel
) : DisposableEffectResult {
    override fun dispose() {
        owner.lifecycle.removeObserver(model)
    }
}
