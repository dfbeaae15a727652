/*
 * Disposal result that removes the view model as an observer of the owner's lifecycle when the
 * disposable effect ends.
 */
package app.cyvovel.android.presentation.features.main.features.qr.scanner

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleOwner

internal class QrScreenDisposable(
    private val owner: LifecycleOwner,
    private val model: QrViewModel
) : DisposableEffectResult {
    override fun dispose() {
        owner.lifecycle.removeObserver(model)
    }
}
