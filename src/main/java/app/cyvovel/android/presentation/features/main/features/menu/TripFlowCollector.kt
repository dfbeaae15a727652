/*
 * Turns each emitted Trip, or null, into a support navigation effect. It first records an
 * analytics event, then looks up the trip's vehicle, and finally applies a TripSupportEffect built
 * from the trip and the vehicle. The lookup must finish first because the effect needs the vehicle
 * type.
 */
package app.cyvovel.android.presentation.features.main.features.menu

import app.cyvovel.android.domain.features.trips.models.Trip
import app.cyvovel.android.presentation.common.analytics.TrackingEvent
import kotlinx.coroutines.flow.FlowCollector

internal class TripFlowCollector(
    private val model: MenuScreenViewModel,
) : FlowCollector<Trip?> {
    override suspend fun emit(value: Trip?) {
        onTripEmitted(value)
    }

    suspend fun onTripEmitted(trip: Trip?) {
        model.analytics.trackEvent(TrackingEvent.settingsLogoutCta)
        // If the trip is null or has no vehicleId, the repository is not queried and vehicle stays
        // null.
        val vehicle = trip?.vehicleId?.let { model.vehicleRepository.getVehicle(it) }
        model.applyEffect(TripSupportEffect(trip = trip, vehicle = vehicle))
    }
}
