/*
 * Groups a notification's ordered pages with its display style, banner by default, and an
 * auto-dismiss time in milliseconds.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

data class MapNotification(
    val id: String,
    val event: String?,
    val pages: List<MapNotificationPage>,
    val style: MapNotificationStyle = MapNotificationStyle.BANNER,
    val autoDismissMillis: Long = 0,
)
