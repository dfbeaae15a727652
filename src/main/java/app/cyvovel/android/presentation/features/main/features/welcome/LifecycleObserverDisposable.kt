/*
 * Compose effect result that, when disposed, removes the view model as an observer of the owner's
 * lifecycle.
 */
package app.cyvovel.android.presentation.features.main.features.welcome

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleOwner

class LifecycleObserverDisposable(
    private val owner: LifecycleOwner,
    private val model: HomeViewModel
) : DisposableEffectResult {
    
    override fun dispose() = owner.lifecycle.removeObserver(model)
    
}
