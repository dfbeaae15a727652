/*
 * Five cases; their declaration order fixes each constant's ordinal and comparison order.
 */
package app.cyvovel.android.presentation.features.support

enum class TripBlock {
    NO_TRIP,
    CURRENT_RESERVATION,
    CURRENT_TRIP,
    SELECTED_HISTORIC_TRIP,
    NOT_APPLICABLE,
}
