package app.cyvovel.android.presentation.features.main.features.map.screen

import android.content.Context
import app.cyvovel.android.presentation.common.ext.openAppSettings

/** Callback that opens the app settings page. */
class OpenAppSettingsAction(private val context: Context) : () -> Unit {
    /**
     * Each call opens the settings page again, since repeated calls aren't guarded here.
     */
    override fun invoke() = context.openAppSettings()
}
