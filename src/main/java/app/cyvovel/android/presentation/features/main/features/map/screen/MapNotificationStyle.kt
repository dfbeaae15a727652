/*
 * Lists the three ways a notification can be presented; MapNotification defaults to BANNER.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

enum class MapNotificationStyle {
    BANNER,
    DIALOG,
    FULLSCREEN
}
