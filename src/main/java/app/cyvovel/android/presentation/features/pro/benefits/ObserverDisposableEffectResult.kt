/*
 * Wraps a lifecycle observer as a Compose DisposableEffect result, so that disposing the effect
 * removes the observer from its lifecycle.
 */
package app.cyvovel.android.presentation.features.pro.benefits

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

internal class ObserverDisposableEffectResult(
    private val lifecycle: Lifecycle,
    private val observer: LifecycleEventObserver,
) : DisposableEffectResult {
    override fun dispose() {
        lifecycle.removeObserver(observer)
    }
}
