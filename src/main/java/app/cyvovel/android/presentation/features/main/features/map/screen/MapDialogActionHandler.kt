package app.cyvovel.android.presentation.features.main.features.map.screen

import android.content.Context
import app.cyvovel.android.presentation.common.ext.openCustomTab
import app.cyvovel.android.presentation.common.ext.openInApp

internal class MapDialogActionHandler(
    private val page: MapNotificationPage,
    private val onDismiss: () -> Unit,
    private val context: Context
) : () -> Unit {

    override fun invoke() {
        // A null CTA link skips navigation, but the dialog is still dismissed.
        page.ctaUrl?.let { uri ->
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
