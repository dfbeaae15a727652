/*
 * Callable that sends the OnSupportClicked event through the given onEvent callback each time it
 * is invoked.
 */
package app.cyvovel.android.presentation.features.main.features.vehicleDetail

class VehicleDetailScreenFooterSupportAction(
    private val onEvent: (VehicleDetailsContract.Event) -> Unit
) : () -> Unit {
    override fun invoke() {
        onEvent(VehicleDetailsContract.Event.OnSupportClicked)
    }
}
