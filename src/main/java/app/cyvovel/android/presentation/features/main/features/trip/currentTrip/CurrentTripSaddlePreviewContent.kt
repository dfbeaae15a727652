package app.cyvovel.android.presentation.features.main.features.trip.currentTrip

import androidx.compose.runtime.Composable
import app.cyvovel.android.domain.features.vehicle.models.Vehicle
import app.cyvovel.android.domain.features.vehicle.models.VehicleCommand
import app.cyvovel.android.domain.features.vehicle.models.VehicleType
import app.cyvovel.android.presentation.features.main.features.trip.currentTrip.CurrentTripScreenViewModel.CurrentTripUiState

/**
 * Same setup as CurrentTripPreviewContent but with a moped that offers SADDLE_OPEN.
 */
internal class CurrentTripSaddlePreviewContent : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Only vehicleType and availableCommands differ from the car preview; all handlers are
        // no-ops and light mode is fixed.
        CurrentTripContent(
            CurrentTripUiState(
                vehicle =
                    Vehicle(
                        id = "",
                        licensePlate = "123ABC",
                        name = "Rick",
                        seats = 4,
                        availableCommands = listOf(VehicleCommand.SADDLE_OPEN),
                        vehicleType = VehicleType.MOPED,
                    ),
            ),
            toggleVehicle = CurrentTripSaddlePreviewVehicleToggle(),
            onVehicleCardTap = CurrentTripSaddlePreviewVehicleTap(),
            onVehicleCardLongTap = CurrentTripSaddlePreviewVehicleLongTap(),
            toggleTrip = CurrentTripSaddlePreviewTripToggle(),
            onTripCardTap = CurrentTripSaddlePreviewTripTap(),
            onTripCardLongTap = CurrentTripSaddlePreviewTripLongTap(),
            isDarkMode = false,
            onTripVehicleTap = CurrentTripSaddlePreviewTripVehicleTap(),
            onStart = CurrentTripSaddlePreviewStart(),
            onStop = CurrentTripSaddlePreviewStop(),
        )
    }
}
