/*
 * Callable that calls the openAppSettings extension on the stored Context each time it is invoked.
 */
package app.cyvovel.android.presentation.features.main.features.vehicleDetail

import android.content.Context

import app.cyvovel.android.presentation.common.ext.openAppSettings

class VehicleDetailScreenOpenSettingsAction(
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        context.openAppSettings()
    }
}
