package app.cyvovel.android.presentation.features.main.features.trip.endTrip

/**
 * Only two values exist, so a when over them needs no else branch.
 */
enum class ButtonsPosition {
    HORIZONTAL,
    VERTICAL
}
