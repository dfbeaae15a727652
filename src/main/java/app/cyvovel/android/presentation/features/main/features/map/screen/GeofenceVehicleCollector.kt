/*
 * A collector that hands the vehicle from each (filter, vehicle) pair to the view model's geofence
 * update, including null when no vehicle is selected; the filter is not read.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import app.cyvovel.android.domain.features.vehicle.models.Vehicle
import kotlinx.coroutines.flow.FlowCollector

internal class GeofenceVehicleCollector(
    private val model: MapViewModel,
) : FlowCollector<Pair<MapFilter, Vehicle?>> {
    override suspend fun emit(value: Pair<MapFilter, Vehicle?>) {
        onVehicleSelected(value)
    }

    private fun onVehicleSelected(pair: Pair<MapFilter, Vehicle?>) {
        val vehicle = pair.second
        model.updateGeofenceFor(vehicle)
    }
}
