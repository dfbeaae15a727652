package app.cyvovel.android.presentation.features.main.features.map.screen

import android.content.Context
import app.cyvovel.android.presentation.common.ext.openCustomTab
import app.cyvovel.android.presentation.common.ext.openInApp

private class MapDialogActionHandler(
    private val page: MapNotificationPage,
    private val onDismiss: () -> Unit,
    private val context: Context
) : () -> Unit {

    override fun invoke() {
        // A null b() skips navigation, but the dialog is still dismissed.
        page.b()?.let { uri ->
            if (uri.startsWith("check://")) {
                context.openInApp(uri)
            } else {
                context.openCustomTab(uri)
            }
        }
        // Runs after navigation starts, whether or not a URI was present.
        onDismiss()
    }
}
