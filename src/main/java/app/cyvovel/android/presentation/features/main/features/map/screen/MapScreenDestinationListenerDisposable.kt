/*
 * Compose effect result that, on disposal, removes the destination-changed listener from the nav
 * controller; with a null controller, disposal does nothing.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import androidx.compose.runtime.DisposableEffectResult
import androidx.navigation.NavController

class MapScreenDestinationListenerDisposable(
    private val controller: NavController?,
    private val listener: NavController.OnDestinationChangedListener
) : DisposableEffectResult {
    override fun dispose() {
        controller?.removeOnDestinationChangedListener(listener)
    }
}
