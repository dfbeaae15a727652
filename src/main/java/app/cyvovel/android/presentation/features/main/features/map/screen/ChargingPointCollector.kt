/*
 * Each emitted charging point ID, including null, goes unchanged to
 * MapViewModel.requestChargingPointFor, so every emission triggers one request.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects charging point ID changes from flow.
 */
class ChargingPointCollector(
    private val model: MapViewModel
) : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        updateChargingPoint(value)
    }

    private fun updateChargingPoint(id: String?) {
        model.requestChargingPointFor(id)
    }
}
