/*
 * Supplies VehicleRepository as a VehicleRepositoryImpl built from the Android Context, the
 * vehicle API and NetworkHandler, each resolved from the scope at call time.
 */
package app.cyvovel.android.data.di

import android.content.Context
import app.cyvovel.android.data.common.NetworkHandler
import app.cyvovel.android.data.features.vehicle.VehicleRepositoryImpl
import app.cyvovel.android.data.features.vehicle.datasource.VehicleApi
import app.cyvovel.android.domain.features.vehicle.VehicleRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object VehicleRepositoryFactory : Function2<Scope, ParametersHolder, VehicleRepository> {
    /**
     * Context comes first here, unlike TripRepositoryFactory, where it follows NetworkHandler, so
     * the order must track this constructor's parameters.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): VehicleRepository =
        VehicleRepositoryImpl(
            scope.get<Context>(),
            scope.get<VehicleApi>(),
            scope.get<NetworkHandler>()
        )
}
