/*
 * Builds an InitializeData use case for Koin, resolving a VehicleRepository and a CityRepository
 * from the given scope.
 */
package app.cyvovel.android.data.di

import app.cyvovel.android.domain.features.city.CityRepository
import app.cyvovel.android.domain.features.users.usecases.InitializeData
import app.cyvovel.android.domain.features.vehicle.VehicleRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class InitializeDataFactory : Function2<Scope, ParametersHolder, InitializeData> {
    /**
     * The vehicle repository is passed first and the city repository second, matching the
     * InitializeData constructor's positional order.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): InitializeData =
        InitializeData(
            scope.get<VehicleRepository>(),
            scope.get<CityRepository>(),
        )

    companion object {
        val instance = InitializeDataFactory()
    }
}
