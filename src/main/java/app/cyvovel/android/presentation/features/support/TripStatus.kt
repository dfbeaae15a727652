/*
 * Six cases; their declaration order fixes each constant's ordinal and comparison order.
 */
package app.cyvovel.android.presentation.features.support

enum class TripStatus {
    NO_ACTIVE_TRIP_OR_RESERVATION,
    NO_TRIP_HISTORY,
    ACTIVE_RESERVATION,
    LONG_ACTIVE_TRIP,
    SHORT_ACTIVE_TRIP,
    ANY_ACTIVE_TRIP,
}
