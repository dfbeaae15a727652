/*
 * Disposal result that removes the view model from the owner's lifecycle observers when the
 * enclosing DisposableEffect is disposed.
 */
package app.cyvovel.android.presentation.features.main.features.vehicleDetail

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleOwner

class VehicleDetailScreenLifecycleDisposable(
    private val owner: LifecycleOwner,
    private val model: VehicleDetailScreenViewModel
) : DisposableEffectResult {
    override fun dispose() {
        owner.lifecycle.removeObserver(model)
    }
}
