/*
 * Click handler that forwards OnLocationButtonClicked to onEvent and holds no state besides that
 * callback.
 */
package app.cyvovel.android.presentation.features.main.features.vehicleDetail

class LocationButtonClickAction(
    private val onEvent: (VehicleDetailsContract.Event) -> Unit
) : () -> Unit {

    override fun invoke() {
        onEvent(VehicleDetailsContract.Event.OnLocationButtonClicked)
    }
}
