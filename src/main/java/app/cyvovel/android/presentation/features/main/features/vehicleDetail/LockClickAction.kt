/*
 * Click handler that forwards OnLockClicked to onEvent and does no other work.
 */
package app.cyvovel.android.presentation.features.main.features.vehicleDetail

class LockClickAction(
    private val onEvent: (VehicleDetailsContract.Event) -> Unit
) : () -> Unit {

    override fun invoke() {
        onEvent(VehicleDetailsContract.Event.OnLockClicked)
    }
}
