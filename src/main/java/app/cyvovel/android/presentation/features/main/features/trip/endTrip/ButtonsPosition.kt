/*
 * Chooses whether a group of buttons is laid out horizontally or vertically.
 */
package app.cyvovel.android.presentation.features.main.features.trip.endTrip

enum class ButtonsPosition {
    HORIZONTAL,
    VERTICAL
}
