/*
 * Activity helpers that switch the launcher icon by toggling component aliases and that read
 * window geometry.
 */
package app.cyvovel.android.presentation.common.ext

import android.app.Activity
import android.content.ComponentName
import android.content.pm.PackageManager
import android.graphics.Rect

/**
 * Enables the component named by the fixed prefix plus iconId, then disables the component for the
 * id read from the current activity's meta-data.
 */
fun Activity.setAppIcon(iconId: String) {
    try {
        packageManager.setComponentEnabledSetting(
            ComponentName(
                this,
                "app.cyvovel.android.presentation.features.main.MainActivity" + iconId
            ),
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
            PackageManager.DONT_KILL_APP
        )

        packageManager.setComponentEnabledSetting(
            ComponentName(
                this,
                "app.cyvovel.android.presentation.features.main.MainActivity" + this.getCurrentIconId()
            ),
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
            PackageManager.DONT_KILL_APP
        )

    } catch (e: Exception) {
        // Errors are only printed, so the caller gets no signal that the switch failed.
        e.printStackTrace()
    }
}

fun Activity.getCurrentIconId(): String {
    val activityInfo = this.packageManager.getActivityInfo(this.componentName, PackageManager.GET_META_DATA)
    // Reads the running component's "iconId" meta-data, and falls back to "DefaultIcon" when
    // either the meta-data bundle or the key is missing.
    return activityInfo.metaData?.getString("iconId", "DefaultIcon") ?: "DefaultIcon"
}

fun Activity.getStatusBarHeight(): Int {
    val rect = Rect()
    window.decorView.getWindowVisibleDisplayFrame(rect)
    // The top of the visible display frame is where app content starts below the status bar.
    return rect.top
}
