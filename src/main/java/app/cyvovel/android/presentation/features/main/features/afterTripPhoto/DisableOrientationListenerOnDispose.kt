/*
 * Compose disposable-effect result that disables the given orientation listener when the effect is
 * disposed.
 */
package app.cyvovel.android.presentation.features.main.features.afterTripPhoto

import androidx.compose.runtime.DisposableEffectResult

class DisableOrientationListenerOnDispose(
    private val listener: TripPhotoOrientationListener
) : DisposableEffectResult {
    override fun dispose() {
        listener.disable()
    }
}
