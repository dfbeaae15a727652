/*
 * Compose effect result whose disposal detaches the view model, itself a lifecycle observer, from
 * the given owner's lifecycle.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleOwner

class LifecycleObserverDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val viewModel: MapViewModel
) : DisposableEffectResult {
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(viewModel)
    }
}
