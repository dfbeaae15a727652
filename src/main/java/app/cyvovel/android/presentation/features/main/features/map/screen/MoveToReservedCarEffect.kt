package app.cyvovel.android.presentation.features.main.features.map.screen

import app.cyvovel.android.domain.features.vehicle.models.Vehicle

/**
 * Emits a map camera effect that moves to the reserved car position.
 */
class MoveToReservedCarEffect(
    private val model: MapViewModel,
    private val vehicle: Vehicle
) {
    fun moveToVehicle() {
        // Both lat and long must be set, or this throws; the zoom is always 14.
        model.getEffects().setValue(
            MapViewContract.Effect.MoveToCoordinate(lat = vehicle.lat!!, long = vehicle.long!!, zoom = 14.0)
        )
    }
}
