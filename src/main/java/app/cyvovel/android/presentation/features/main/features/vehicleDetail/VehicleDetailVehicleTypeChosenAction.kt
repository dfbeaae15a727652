/*
 * Callable run when a vehicle type is chosen. Each call passes the shared flag and true to
 * setFlagState, whatever type name and type are given.
 */
package app.cyvovel.android.presentation.features.main.features.vehicleDetail

import androidx.compose.runtime.MutableState

import app.cyvovel.android.domain.features.vehicle.models.VehicleType

class VehicleDetailVehicleTypeChosenAction(
    private val flag: MutableState<Boolean>,
) : (String, VehicleType) -> Unit {
    private fun onVehicleTypeChosen(typeName: String, type: VehicleType) {
        // The flag is set the same way on repeated calls, so choosing a type twice gives the same
        // result as choosing it once.
        setFlagState(flag,true)
    }

    override fun invoke(typeName: String, type: VehicleType) {
        onVehicleTypeChosen(typeName, type)
    }
}
