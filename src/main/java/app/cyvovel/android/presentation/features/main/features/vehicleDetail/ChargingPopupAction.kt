/*
 * Click handler that dismisses the CHARGING toast message by sending a DissmisPopup event through
 * onEvent.
 */
package app.cyvovel.android.presentation.features.main.features.vehicleDetail

class ChargingPopupAction(
    private val onEvent: (VehicleDetailsContract.Event) -> Unit
) : () -> Unit {

    override fun invoke() {
        onEvent(VehicleDetailsContract.Event.DissmisPopup(VehicleDetailsContract.VehicleDetailUiState.VehicleDetailsToastMessage.CHARGING))
    }
}
