/*
 * Supplies CityRepository as a CityRepositoryImpl built from the city API and the NetworkHandler,
 * both resolved from the Koin scope when invoked.
 */
package app.cyvovel.android.data.di

import app.cyvovel.android.data.common.NetworkHandler
import app.cyvovel.android.data.features.city.CityRepositoryImpl
import app.cyvovel.android.data.features.city.datasource.CityApi
import app.cyvovel.android.domain.features.city.CityRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CityRepositoryFactory : Function2<Scope, ParametersHolder, CityRepository> {
    /**
     * Here the API comes before the NetworkHandler, the reverse of CheckPaymentRepositoryFactory,
     * so keep the order the constructor declares.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): CityRepository =
        CityRepositoryImpl(
            scope.get<CityApi>(),
            scope.get<NetworkHandler>()
        )
}
