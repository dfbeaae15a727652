/*
 * Builds the GetServiceAreas use case for Koin from the city and vehicle repositories. Both are
 * resolved from the scope by type, without a qualifier, and construction fails if either is not
 * registered.
 */
package app.cyvovel.android.data.di

import app.cyvovel.android.domain.features.city.CityRepository
import app.cyvovel.android.domain.features.vehicle.VehicleRepository
import app.cyvovel.android.domain.features.vehicle.usecases.GetServiceAreas
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetServiceAreasFactory : Function2<Scope, ParametersHolder, GetServiceAreas> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): GetServiceAreas = GetServiceAreas(cityRepository = scope.get(CityRepository::class, null, null), vehicleRepository = scope.get(VehicleRepository::class, null, null))
}
