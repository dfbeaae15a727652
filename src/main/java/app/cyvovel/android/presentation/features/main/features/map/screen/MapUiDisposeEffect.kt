package app.cyvovel.android.presentation.features.main.features.map.screen

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

/** Disposable effect result that resets the captured boolean state to false on dispose. */
class MapUiDisposeEffect(private val state: MutableState<Boolean>) : DisposableEffectResult {
    /**
     * Compose calls this when the effect leaves composition or its keys change, and false is then
     * passed to the captured state.
     */
    override fun dispose() {
        state.value = false
    }
}
