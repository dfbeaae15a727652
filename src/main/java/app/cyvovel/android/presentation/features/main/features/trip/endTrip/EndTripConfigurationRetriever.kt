/*
 * Declares an empty end-trip configuration retriever contract with no members.
 */
package app.cyvovel.android.presentation.features.main.features.trip.endTrip

interface EndTripConfigurationRetriever {

}
