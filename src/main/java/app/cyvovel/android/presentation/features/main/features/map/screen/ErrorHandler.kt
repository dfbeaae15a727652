/*
 * Adapts a Failure callback to the map view model, passing every failure straight to its error
 * method.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import app.cyvovel.android.domain.common.Failure

internal class ErrorHandler(
    private val model: MapViewModel,
) : (Failure) -> Unit {

    override fun invoke(failure: Failure) = onError(failure)

    private fun onError(failure: Failure) {
        model.error(failure)
    }
}
