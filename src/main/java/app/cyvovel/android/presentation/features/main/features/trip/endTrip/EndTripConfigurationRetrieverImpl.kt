/*
 * Empty implementation of EndTripConfigurationRetriever; it adds no behavior.
 */
package app.cyvovel.android.presentation.features.main.features.trip.endTrip

class EndTripConfigurationRetrieverImpl : EndTripConfigurationRetriever {

}
