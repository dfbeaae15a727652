/*
 * A failure callback that hands each failure unchanged to the view model's error method, the same
 * method VehicleLoadedHandler uses.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import app.cyvovel.android.domain.common.Failure

internal class VehicleDetailFailureHandler(
    private val model: MapViewModel,
) : (Failure) -> Unit {
    override fun invoke(failure: Failure) {
        onError(failure)
    }

    fun onError(failure: Failure) {
        model.error(failure)
    }
}
