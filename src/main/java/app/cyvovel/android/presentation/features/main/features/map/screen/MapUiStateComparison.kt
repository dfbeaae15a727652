package app.cyvovel.android.presentation.features.main.features.map.screen

/**
 * Compares state-changing fields of MapUiState without relying on the full data-class equality.
 */
internal object MapUiStateComparison : (MapViewContract.MapUiState, MapViewContract.MapUiState) -> Boolean {

    override fun invoke(
        old: MapViewContract.MapUiState,
        new: MapViewContract.MapUiState,
    ): Boolean {
        // Only footerState, user and selectedMarkerVehicle decide equality, so changes to cities, city,
        // filters or location alone compare as equal.
        return old.footerState == new.footerState &&
                old.user == new.user &&
                old.selectedMarkerVehicle == new.selectedMarkerVehicle
    }
}
