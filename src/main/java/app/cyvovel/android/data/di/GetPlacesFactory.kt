/*
 * Builds a GetPlaces use case for Koin, wiring in the LocationRepository resolved from the given
 * scope.
 */
package app.cyvovel.android.data.di

import app.cyvovel.android.domain.features.location.LocationRepository
import app.cyvovel.android.domain.features.location.usecases.GetPlaces
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class GetPlacesFactory : Function2<Scope, ParametersHolder, GetPlaces> {
    /**
     * Each call yields a new GetPlaces, and parameters are ignored.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): GetPlaces = GetPlaces(scope.get<LocationRepository>())

    companion object {
        val instance = GetPlacesFactory()
    }
}
