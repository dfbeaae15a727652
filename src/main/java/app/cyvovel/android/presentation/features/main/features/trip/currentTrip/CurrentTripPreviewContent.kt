package app.cyvovel.android.presentation.features.main.features.trip.currentTrip

import androidx.compose.runtime.Composable
import app.cyvovel.android.domain.features.vehicle.models.Vehicle
import app.cyvovel.android.domain.features.vehicle.models.VehicleType
import app.cyvovel.android.presentation.features.main.features.trip.currentTrip.CurrentTripScreenViewModel.CurrentTripUiState

/**
 * Renders CurrentTripContent with fixed state and no-op handlers, so interacting with it changes
 * nothing.
 */
internal class CurrentTripPreviewContent : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // A car with an empty availableCommands list and light mode; the saddle variant differs in
        // type and commands.
        CurrentTripContent(
            CurrentTripUiState(
                vehicle =
                    Vehicle(
                        id = "",
                        licensePlate = "123ABC",
                        name = "Rick",
                        seats = 4,
                        availableCommands = listOf(),
                        vehicleType = VehicleType.CAR,
                    ),
            ),
            toggleVehicle = CurrentTripPreviewVehicleToggle(),
            onVehicleCardTap = CurrentTripPreviewVehicleTap(),
            onVehicleCardLongTap = CurrentTripPreviewVehicleLongTap(),
            toggleTrip = CurrentTripPreviewTripToggle(),
            onTripCardTap = CurrentTripPreviewTripTap(),
            onTripCardLongTap = CurrentTripPreviewTripLongTap(),
            isDarkMode = false,
            onTripVehicleTap = CurrentTripPreviewTripVehicleTap(),
            onStart = CurrentTripPreviewStart(),
            onStop = CurrentTripPreviewStop(),
        )
    }
}
