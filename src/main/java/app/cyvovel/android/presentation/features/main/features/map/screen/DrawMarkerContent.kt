/*
 * Wraps a marker state in a composable lambda that draws BaseMarker with that state.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import androidx.compose.runtime.Composable

private class DrawMarkerContent(
    private val state: MarkerUiState
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        BaseMarker(state)
    }
}
