/*
 * Restarts the vehicle and closest-city fetches whenever new screen bounds arrive. It cancels the
 * job stored in the view model's shared job field before launching the next one.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

internal class MarkerRefreshCollector(
    private val model: MapViewModel,
    private val scope: CoroutineScope,
) : FlowCollector<MapViewModel.ScreenBounds> {
    override suspend fun emit(value: MapViewModel.ScreenBounds) {
        onScreenBoundsChanged(value)
    }

    private fun onScreenBoundsChanged(bounds: MapViewModel.ScreenBounds) {
        // Cancel the previous refresh before starting a new one
        model.job?.cancel()
        model.job =
            scope.launch {
                // The city lookup is called after the vehicle fetch returns, and the bounds value
                // is passed to neither call.
                model.getVehiclesForCamera()
                model.getClosestVisualCityFor()
            }
    }
}
