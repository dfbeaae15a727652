/*
 * Builds a ShowSupport effect with source NAVIGATION, using ids taken from an optional trip and a
 * vehicle type from an optional vehicle.
 */
package app.cyvovel.android.presentation.features.main.features.menu

import app.cyvovel.android.domain.features.trips.models.Trip
import app.cyvovel.android.domain.features.vehicle.models.Vehicle
import app.cyvovel.android.presentation.features.support.Source

internal class TripSupportEffect(
    private val trip: Trip?,
    private val vehicle: Vehicle?,
) : () -> MenuContract.Effect {
    override fun invoke(): MenuContract.Effect {
        // Each field becomes null on its own when its source is missing. A null trip clears both
        // ids, and a null vehicle clears only vehicleType.
        return MenuContract.Effect.ShowSupport(
            source = Source.NAVIGATION,
            vehicleId = trip?.vehicleId,
            tripId = trip?.tripId,
            vehicleType = vehicle?.type,
        )
    }
}
