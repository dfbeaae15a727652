package app.cyvovel.android.presentation.features.main.features.map.screen

import app.cyvovel.android.domain.common.Failure

/**
 * Forwards charging point loading errors to the view model.
 */
class ChargingPointErrorHandler(
    private val model: MapViewModel
) : (Failure) -> Unit {
    /**
     * Charging point load failures go to the same error path as other model errors.
     */
    override fun invoke(failure: Failure) {
        handleError(failure)
    }

    private fun handleError(failure: Failure) {
        model.error(failure)
    }
}
