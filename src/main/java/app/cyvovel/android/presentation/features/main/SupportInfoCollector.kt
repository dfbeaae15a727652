/*
 * For each trip emitted by the collected flow, looks up the trip's vehicle. It then publishes
 * support info for the given user from a coroutine on the main dispatcher.
 */
package app.cyvovel.android.presentation.features.main

import app.cyvovel.android.domain.features.trips.models.Trip
import app.cyvovel.android.domain.features.users.models.User

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class SupportInfoCollector(
    private val model: MainViewModel,
    private val scope: CoroutineScope,
    private val user: User,
) : FlowCollector<Trip?> {
    override suspend fun emit(value: Trip?) {
        // A null trip or vehicleId leaves the vehicle null, so the license plate is published as
        // null.
        val vehicle =
            value?.vehicleId?.let { vehicleId ->
                model.vehicleRepository.getVehicle(vehicleId)
            }
        scope.launch(Dispatchers.Main) {
            publishTripSupportInfo(model, user, vehicle, value)
        }
    }
}
