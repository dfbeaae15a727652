/*
 * Function object that calls the openAppSettings extension on the context captured at
 * construction, once per invocation.
 */
package app.cyvovel.android.presentation.features.main.features.afterTripPhoto

import android.content.Context
import app.cyvovel.android.presentation.common.ext.openAppSettings

class OpenAppSettingsAction(private val context: Context) : () -> Unit {
    override fun invoke() {
        context.openAppSettings()
    }
}
