/*
 * Koin factory building a SetVehicleCommand use case, resolving its one constructor dependency
 * from the given scope by type.
 */
package app.cyvovel.android.data.di

import app.cyvovel.android.domain.features.vehicle.usecases.SetVehicleCommand

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SetVehicleCommandFactory {
    operator fun invoke(scope: Scope, params: ParametersHolder): SetVehicleCommand =
        SetVehicleCommand(scope.get())
}
