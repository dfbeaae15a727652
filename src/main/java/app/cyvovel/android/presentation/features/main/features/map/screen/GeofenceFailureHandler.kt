/*
 * Acts as a (Failure) -> Unit that hands each geofence update failure to MapViewModel.error,
 * unlike GeofenceFailureCallback, which drops it.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import app.cyvovel.android.domain.common.Failure

/**
 * Forwards geofence update failures to the view model.
 */
class GeofenceFailureHandler(
    private val model: MapViewModel
) : (Failure) -> Unit {
    override fun invoke(failure: Failure) {
        onGeofenceFailure(failure)
    }

    private fun onGeofenceFailure(failure: Failure) {
        model.error(failure)
    }
}
