/*
 * Handles a vehicle fetch result. A failure goes to OnFetchFailed. A successful flow is collected
 * inside the model's loading launch, and each emitted vehicle list is adjusted, pushed to
 * vehiclesFlow and then used to refresh the filtered vehicles.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import app.cyvovel.android.domain.common.Either
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.features.city.models.City
import app.cyvovel.android.domain.features.vehicle.models.Vehicle
import app.cyvovel.android.presentation.common.ext.launchLoading
import kotlinx.coroutines.flow.Flow

class FetchResultHandler(
    private val model: MapViewModel,
    private val city: City?,
) : (Either<Failure, Flow<List<Vehicle>>>) -> Unit {

    override fun invoke(result: Either<Failure, Flow<List<Vehicle>>>) {
        result.fold(
            fnL = app.cyvovel.android.presentation.features.main.features.map.screen.OnFetchFailed,
            fnR = { flow ->
                model.launchLoading {
                        // Runs for every list the flow emits. Each vehicle whose vendor has a
                        // marker image URL triggers a marker image load before the vehicle is
                        // copied.
                        flow.collect { vehicles ->
                            val mappedVehicles = vehicles.map { vehicle ->
                                vehicle.vendor.markerImageUrl?.let { markerUrl ->
                                    model.loadMarkerImageFor(markerUrl)
                                }
                                // helmetRequired stays true only when the vehicle requires it and
                                // the city does not set showMarkerIcon to false. With a null city,
                                // true stays true; with showMarkerIcon false, true becomes false.
                                vehicle.copy(
                                    helmetRequired = vehicle.helmetRequired && city?.showMarkerIcon != false,
                                )
                            }
                            model.vehiclesFlow.emit(mappedVehicles)
                            model.refreshFilteredVehicles()
                        }
                }
            },
        )
    }
}
