/*
 * Builds a QrManualViewModel for Koin, giving it only the searchVehicles dependency, which is
 * looked up in the scope handed to invoke.
 */
package app.cyvovel.android.presentation.di

import app.cyvovel.android.presentation.features.main.features.qr.manual.QrManualViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object QrManualViewModelDefinition : Function2<Scope, ParametersHolder, QrManualViewModel> {
    override fun invoke(scope: Scope, ph: ParametersHolder): QrManualViewModel {
        return QrManualViewModel(
            searchVehicles = scope.get()
        )
    }
}
