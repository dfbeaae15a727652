/*
 * Disposal result that removes the view model from the owner's lifecycle observers, so it stops
 * getting that owner's lifecycle events once the composable is disposed.
 */
package app.cyvovel.android.presentation.features.main.features.damages

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleOwner

/**
 * Removing model as observer on composable disposal
 */
class DamagesScreenDisposeResult(
    private val owner: LifecycleOwner,
    private val model: DamagesScreenViewModel
) : DisposableEffectResult {
    override fun dispose() = owner.lifecycle.removeObserver(model)
}
