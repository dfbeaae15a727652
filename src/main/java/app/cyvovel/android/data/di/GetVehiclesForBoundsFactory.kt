/*
 * Koin factory building GetVehiclesForBounds, resolving both constructor dependencies from the
 * given scope by their inferred types.
 */
package app.cyvovel.android.data.di

import app.cyvovel.android.domain.features.vehicle.usecases.GetVehiclesForBounds

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetVehiclesForBoundsFactory{
    operator fun invoke(scope: Scope, params: ParametersHolder): GetVehiclesForBounds =
        GetVehiclesForBounds(scope.get(), scope.get())
}
