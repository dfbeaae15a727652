/*
 * Gives Koin a way to build IconChangeViewModel from tracking, the pro-check repository and the
 * icon change state provider, all taken from the scope that is resolving it.
 */
package app.cyvovel.android.presentation.di

import app.cyvovel.android.domain.features.pro.CheckProRepository
import app.cyvovel.android.presentation.common.analytics.Tracking
import app.cyvovel.android.presentation.features.account.icon.IconChangeStateProvider
import app.cyvovel.android.presentation.features.account.icon.IconChangeViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class IconChangeViewModelDefinition : Function2<Scope, ParametersHolder, IconChangeViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): IconChangeViewModel {
        // CheckProRepository here is the same type injected into the pro view models, so each of
        // them receives whatever that one definition yields.
        return IconChangeViewModel(
            scope.get<Tracking>(),
            scope.get<CheckProRepository>(),
            scope.get<IconChangeStateProvider>()
        )
    }

    companion object {
        val INSTANCE = IconChangeViewModelDefinition()
    }
}
