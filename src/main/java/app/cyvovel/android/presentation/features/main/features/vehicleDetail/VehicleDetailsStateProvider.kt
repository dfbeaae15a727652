/*
 * Declares how a vehicle is turned into icon-and-text property rows for the detail page and how
 * available packages become pass presentations.
 */
package app.cyvovel.android.presentation.features.main.features.vehicleDetail

import app.cyvovel.android.domain.features.pass.models.PassType
import app.cyvovel.android.domain.features.vehicle.models.Vehicle
import app.cyvovel.android.presentation.features.main.features.newVehicleDetails.VehicleDetailsContractNew.VehiclePage

interface VehicleDetailsStateProvider {
    fun getPrimaryProperty(vehicle: Vehicle): VehiclePage.VehicleProperty
    fun getVehicleProperties(vehicle: Vehicle): List<VehiclePage.VehicleProperty>
    fun getPassPresentations(packages: List<PassType>): List<VehicleDetailsContract.PassPresentation>
}
