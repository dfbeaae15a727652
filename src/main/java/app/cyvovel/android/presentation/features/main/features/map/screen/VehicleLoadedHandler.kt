/*
 * Reacts to a loaded vehicle. It may post the vehicle as a navigation event, and then it either
 * copies the fresh fields into the selected vehicle or marks a QR error for an unavailable scanned
 * vehicle. navigateOnAvailable controls navigation and fromQrScanner controls the QR error. The
 * error is reported only after the state update has finished.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import androidx.lifecycle.viewModelScope
import app.cyvovel.android.R
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.features.vehicle.models.Vehicle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class VehicleLoadedHandler(
    private val navigateOnAvailable: Boolean,
    private val model: MapViewModel,
    private val fromQrScanner: Boolean,
) : (Vehicle) -> Unit {
    override fun invoke(vehicle: Vehicle) {
        onVehicleLoaded(vehicle)
    }

    fun onVehicleLoaded(vehicle: Vehicle) {
        // Navigation needs all three conditions: the flag is set, the vehicle is available and no
        // feature is selected. The event is set on the main dispatcher in the view model scope.
        if (navigateOnAvailable && vehicle.isAvailable && model.uiState.value.selectedFeature == null) {
            model.viewModelScope.launch(Dispatchers.Main) {
                model.navigationEvents.value = vehicle
            }
        }
        // The flag is reset inside the lambda because update may run the lambda again when a
        // concurrent write wins the compare-and-set. Only the result of the final run should
        // count.
        var showQrError = false
        model.uiState.update {
            showQrError = false
            when {
                !vehicle.isAvailable &&
                    fromQrScanner &&
                    it.selectedFeature == null -> {
                    showQrError = true
                    it.copy(selectedFeature = null)
                }

                else -> {
                    // When no vehicle is selected, selectedVehicle stays null. Otherwise only the
                    // listed fields are refreshed from the loaded vehicle.
                    it.copy(
                        selectedVehicle =
                            it.selectedVehicle?.copy(
                                lat = vehicle.lat,
                                lng = vehicle.lng,
                                address = vehicle.address,
                                batteryPercentage = vehicle.batteryPercentage,
                                helmetRequired = vehicle.helmetRequired,
                                licensePlate = vehicle.licensePlate,
                                name = vehicle.name,
                                city = vehicle.city,
                                coins = vehicle.coins,
                                availableCommands =
                                    vehicle.availableCommands,
                                type = vehicle.type,
                                locked = vehicle.locked,
                                isCharging = vehicle.isCharging,
                                isImmobilized = vehicle.isImmobilized,
                                hasHelmetDetection = vehicle.hasHelmetDetection,
                            ),
                    )
                }
            }
        }
        // The error is raised outside update, so it fires once rather than once per retried run of
        // the lambda.
        if (showQrError) {
            model.error(Failure.ResolvedFailure(R.string.qr_scanner_unavailable_error))
        }
    }
}
