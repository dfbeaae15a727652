/*
 * Builds a GetCities use case for Koin, handing it the CityRepository looked up in the given
 * scope.
 */
package app.cyvovel.android.data.di

import app.cyvovel.android.domain.features.city.CityRepository
import app.cyvovel.android.domain.features.city.usecases.GetCities
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class GetCitiesFactory : Function2<Scope, ParametersHolder, GetCities> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): GetCities = GetCities(scope.get<CityRepository>())

    companion object {
        // Stateless shared factory, though each invoke still creates a fresh GetCities.
        val instance = GetCitiesFactory()
    }
}
