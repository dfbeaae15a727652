/*
 * Forwards a vehicle choice to the map view model as a reservation, flagged as coming from
 * navigation, and passes the possibly null name on unchanged.
 */
package app.cyvovel.android.presentation.features.main

import app.cyvovel.android.presentation.features.main.features.map.screen.MapViewModel

internal class VehicleSelector(
    private val mapViewModel: MapViewModel,
) {
    fun selectVehicle(
        vehicleId: String,
        name: String?,
    ) {
        mapViewModel.reserveVehicle(
            id = vehicleId,
            name = name,
            byNavigation = true,
        )
    }
}
