/*
 * Callable that passes the shared nullable string state and null to setTimerText each time it is
 * invoked.
 */
package app.cyvovel.android.presentation.features.main.features.vehicleDetail

import androidx.compose.runtime.MutableState

class VehicleDetailDamageClearAction(
    private val state: MutableState<String?>
) : () -> Unit {
    override fun invoke() {
        setTimerText(state, null)
    }
}
