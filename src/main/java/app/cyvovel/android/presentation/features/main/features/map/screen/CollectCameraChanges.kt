/*
 * Passes screen bounds into a marker refresh launched in the caller's scope, once the bounds have
 * settled.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.debounce

internal suspend fun CoroutineScope.collectCameraChanges(
    flow: Flow<MapViewModel.ScreenBounds>,
    model: MapViewModel,
) {
    // debounce drops any bounds replaced within 500 ms, so rapid panning leads to a single
    // refresh.
    flow
        .debounce(500L)
        .collect(MarkerRefreshCollector(model, this))
}
