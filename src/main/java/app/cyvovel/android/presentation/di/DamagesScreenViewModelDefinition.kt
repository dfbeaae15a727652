/*
 * Builds a DamagesScreenViewModel for Koin with a single dependency, vehicleRepository, looked up
 * by type in the scope passed to invoke.
 */
package app.cyvovel.android.presentation.di

import app.cyvovel.android.presentation.features.main.features.damages.DamagesScreenViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DamagesScreenViewModelDefinition : Function2<Scope, ParametersHolder, DamagesScreenViewModel> {
    override fun invoke(scope: Scope, ph: ParametersHolder): DamagesScreenViewModel {
        return DamagesScreenViewModel(
            vehicleRepository = scope.get(),
        )
    }
}
