/*
 * Builds a QrViewModel for Koin from two dependencies, getVehicle and searchVehicles, each
 * resolved from the given scope by its parameter type.
 */
package app.cyvovel.android.presentation.di

import app.cyvovel.android.presentation.features.main.features.qr.scanner.QrViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object QrViewModelDefinition : Function2<Scope, ParametersHolder, QrViewModel> {
    override fun invoke(scope: Scope, ph: ParametersHolder): QrViewModel {
        return QrViewModel(
            getVehicle = scope.get(),
            searchVehicles = scope.get()
        )
    }
}
