/*
 * Applies the result of a geofence request made for one vehicle type to the map screen's UI state.
 * A failed result goes to the handler returned by onGeofenceFailure(model). A successful result
 * with features is styled by the model's zone styler and wrapped as a GeofencePresentation before
 * it is stored.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import app.cyvovel.android.data.features.vehicle.datasource.entities.GeofencePresentation
import app.cyvovel.android.data.features.vehicle.datasource.entities.ServiceAreaFeatures
import app.cyvovel.android.domain.common.Either
import app.cyvovel.android.domain.features.vehicle.models.VehicleType
import com.mapbox.geojson.FeatureCollection
import kotlinx.coroutines.flow.update

/**
 * Being a function type, an instance can be passed directly as the result callback. It keeps the
 * vehicle type captured at request time.
 */
internal class GeofenceResultHandler(
    private val model: MapViewModel,
    private val type: VehicleType,
) : (Either) -> Unit {
    override fun invoke(result: Either) {
        result.fold(
            onGeofenceFailure(model),
            { serviceArea: ServiceAreaFeatures ->
                when {
                    // A null or empty feature list matches no branch, so the earlier
                    // geofencePresentation stays in place.
                    !serviceArea.features.isNullOrEmpty() -> {
                        // update retries this lambda when the state changes concurrently, so it
                        // must stay free of side effects.
                        model.mutableUiState.update { state ->
                            // Only apply the geofence if it still belongs to the vehicle type it was requested for
                            if (model.resolveVehicleTypeFor(state) != type) return@update state
                            val presentation = model.mapZonesStyler
                                .apply(serviceArea.features, model.uiState.value.stylingOptions)
                                .let(FeatureCollection::fromFeatures)
                                .let(::GeofencePresentation)

                            // Only geofencePresentation is replaced; every other state field is
                            // kept.
                            state.copy(geofencePresentation = presentation)
                        }
                    }
                }
            },
        )
    }
}
