/*
 * Enumerates four screens in the support feature, one of them a chat screen.
 */
package app.cyvovel.android.presentation.features.support

enum class Screen {
    SUPPORT_VIEW,
    VEHICLE_DETAILS,
    TRIP_DETAILS,
    CHAT
}
