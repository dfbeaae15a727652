/*
 * Builds the GetClosestCity use case for Koin, pulling a CityRepository and a LocationRepository
 * from the scope handed to invoke. Injection parameters are ignored, and each call creates a new
 * instance.
 */
package app.cyvovel.android.data.di

import app.cyvovel.android.domain.features.city.CityRepository
import app.cyvovel.android.domain.features.city.usecases.GetClosestCity
import app.cyvovel.android.domain.features.location.LocationRepository
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetClosestCityFactory : Function2<Scope, ParametersHolder, GetClosestCity> {
   override fun invoke(scope: Scope, parameters: ParametersHolder) : GetClosestCity =
    GetClosestCity(
        cityRepository = scope.get<CityRepository>(),
        locationRepository = scope.get<LocationRepository>(),
    )
 }
