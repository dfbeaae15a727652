/*
 * Binds PassSelectionStateProvider to PassSelectionStateProviderImpl, which needs nothing but the
 * Android Context that Koin holds.
 */
package app.cyvovel.android.presentation.di

import app.cyvovel.android.presentation.features.main.features.plannedReservations.passSelection.PassSelectionStateProvider
import app.cyvovel.android.presentation.features.main.features.plannedReservations.passSelection.PassSelectionStateProviderImpl
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class PassSelectionStateProviderDefinition : Function2<Scope, ParametersHolder, PassSelectionStateProvider> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): PassSelectionStateProvider {
        // PassSelectionViewModelDefinition requests this binding by its interface type, so some
        // binding of PassSelectionStateProvider must exist before that view model can be built.
        return PassSelectionStateProviderImpl(
            context = scope.androidContext(),
        )
    }

    companion object {
        val instance = PassSelectionStateProviderDefinition()
    }
}
