/*
 * Groups analytics markers for trip end; TripDetails is an empty nested object.
 */
package app.cyvovel.android.presentation.common.analytics

object TripEndEvents {
    object TripDetails
}
