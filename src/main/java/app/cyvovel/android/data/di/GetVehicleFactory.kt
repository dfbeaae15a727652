/*
 * Koin factory creating GetVehicle, fetching both constructor dependencies from the scope by their
 * inferred types.
 */
package app.cyvovel.android.data.di

import app.cyvovel.android.domain.features.vehicle.usecases.GetVehicle

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetVehicleFactory{
    operator fun invoke(scope: Scope, params: ParametersHolder): GetVehicle =
        GetVehicle(scope.get(), scope.get())
}
