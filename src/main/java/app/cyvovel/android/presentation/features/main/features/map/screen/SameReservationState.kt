package app.cyvovel.android.presentation.features.main.features.map.screen

/**
 * States match when activeVehicleId and reservation?.hasParkingReview are equal; every other field,
 * including other reservation changes, is ignored.
 */
internal data object SameReservationState : (app.cyvovel.android.presentation.features.main.features.map.screen.MapViewContract.MapUiState, app.cyvovel.android.presentation.features.main.features.map.screen.MapViewContract.MapUiState) -> Boolean {
    override fun invoke(old: app.cyvovel.android.presentation.features.main.features.map.screen.MapViewContract.MapUiState, new: app.cyvovel.android.presentation.features.main.features.map.screen.MapViewContract.MapUiState): Boolean =
        old.activeVehicleId == new.activeVehicleId && old.reservation?.hasParkingReview == new.reservation?.hasParkingReview
}
