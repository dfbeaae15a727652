/*
 * When the effect is disposed, resets the shared marker state to null.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

private class MarkerStateDisposer(
    private val state: MutableState<MarkerUiState?>
) : DisposableEffectResult {
    override fun dispose() {
        state.value = null
    }
}
