/*
 * Creates GetChargingpointsForBounds for Koin from a CityRepository and a LocationRepository
 * looked up in the calling scope. Each invoke constructs a new use case, and any parameters passed
 * are ignored.
 */
package app.cyvovel.android.data.di

import app.cyvovel.android.domain.features.city.CityRepository
import app.cyvovel.android.domain.features.city.usecases.GetChargingpointsForBounds
import app.cyvovel.android.domain.features.location.LocationRepository
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetChargingpointsForBoundsFactory : Function2<Scope, ParametersHolder, GetChargingpointsForBounds> {
   override fun invoke(scope: Scope, parameters: ParametersHolder) : GetChargingpointsForBounds =
    GetChargingpointsForBounds(
        cityRepository = scope.get<CityRepository>(),
        locationRepository = scope.get<LocationRepository>(),
    )
 }
