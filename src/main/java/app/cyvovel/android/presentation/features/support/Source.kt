/*
 * Enumerates ten origins in the app, such as navigation, sign-up, login and trip panels, for the
 * support feature.
 */
package app.cyvovel.android.presentation.features.support

enum class Source {
    NAVIGATION,
    PAST_TRIPS,
    TRIP_DETAILS_PANEL,
    VEHICLE_DETAILS_PANEL,
    END_TRIP_FLOW,
    MY_RIDES_CURRENT_TRIP,
    SIGNUP_FLOW,
    LOGIN_FLOW,
    HISTORIC_TRIP,
    PLANNED_RESERVATIONS;
}
