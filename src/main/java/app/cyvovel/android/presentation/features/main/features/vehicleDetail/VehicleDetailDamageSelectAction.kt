/*
 * Callable that, when invoked, passes the shared state and the imgUrl of the damage at a fixed
 * position in the list to setTimerText.
 */
package app.cyvovel.android.presentation.features.main.features.vehicleDetail

import androidx.compose.runtime.MutableState

import app.cyvovel.android.domain.features.vehicle.models.VehicleDamage

class VehicleDetailDamageSelectAction(
    private val damages: List<VehicleDamage>,
    private val index: Int,
    private val state: MutableState<String?>
) : () -> Unit {
    override fun invoke() {
        // index must lie within damages at call time, otherwise the list access throws.
        setTimerText(state, damages[index].imgUrl)
    }
}
