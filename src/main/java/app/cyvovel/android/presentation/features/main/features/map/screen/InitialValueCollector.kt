/*
 * Collects string values and, for each one, updates vehicle marker selection and then refreshes
 * the map; the value itself is never read.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import kotlinx.coroutines.flow.FlowCollector

internal class InitialValueCollector(
    private val model: MapViewModel,
) : FlowCollector<String> {

    override suspend fun emit(value: String) = onInitialValue(value)

    private suspend fun onInitialValue(value: String) {
        model.updateVehicleMarkersSelectionFor()
        model.refreshMap()
    }
}
