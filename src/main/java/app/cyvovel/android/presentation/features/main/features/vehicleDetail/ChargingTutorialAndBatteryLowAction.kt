/*
 * Click handler that sends two events through onEvent in a fixed order. It first requests the
 * charging tutorial, then dismisses the BATTERY_IS_LOW message.
 */
package app.cyvovel.android.presentation.features.main.features.vehicleDetail

class ChargingTutorialAndBatteryLowAction(
    private val onEvent: (VehicleDetailsContract.Event) -> Unit
) : () -> Unit {

    override fun invoke() {
        onEvent(VehicleDetailsContract.Event.ShowChargingTutorial)
        onEvent(VehicleDetailsContract.Event.DissmisPopup(VehicleDetailsContract.VehicleDetailUiState.VehicleDetailsToastMessage.BATTERY_IS_LOW))
    }
}
