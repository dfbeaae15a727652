/*
 * Acts as a (Failure) -> Unit that ignores every failure it receives, so geofence update errors
 * passed here are dropped.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import app.cyvovel.android.domain.common.Failure

/**
 * No-op failure callback for geofence updates.
 */
object GeofenceFailureCallback : (Failure) -> Unit {
    override fun invoke(failure: Failure) {
        onGeofenceFailure(failure)
    }

    private fun onGeofenceFailure(failure: Failure) {
    }
}
