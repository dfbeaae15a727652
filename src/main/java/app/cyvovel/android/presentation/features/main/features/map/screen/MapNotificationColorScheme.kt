/*
 * Names the three color schemes a page can take; pages default to REGULAR.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

enum class MapNotificationColorScheme {
    REGULAR,
    DARK,
    ACCENT;

    companion object
}
