/*
 * Callable wrapping an optional action. Invoking it does nothing when the action is null.
 */
package app.cyvovel.android.presentation.features.main.features.vehicleDetail

class VehicleDetailScreenToastDismissAction(
    private val action: (() -> Unit)?
) : () -> Unit {
    override fun invoke() {
        action?.invoke()
    }
}
