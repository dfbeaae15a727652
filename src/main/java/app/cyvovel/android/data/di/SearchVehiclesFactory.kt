/*
 * Creates SearchVehicles for Koin from a VehicleRepository and a LocationRepository resolved in
 * the calling scope. The ParametersHolder is unused, so each call yields a new use case regardless
 * of parameters.
 */
package app.cyvovel.android.data.di

import app.cyvovel.android.domain.features.location.LocationRepository
import app.cyvovel.android.domain.features.vehicle.VehicleRepository
import app.cyvovel.android.domain.features.vehicle.usecases.SearchVehicles
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SearchVehiclesFactory : Function2<Scope, ParametersHolder, SearchVehicles> {
   override fun invoke(scope: Scope, parameters: ParametersHolder) : SearchVehicles =
    SearchVehicles(
        vehicleRepository = scope.get<VehicleRepository>(),
        locationRepository = scope.get<LocationRepository>(),
    )
 }
