/*
 * Supplies Koin with a factory for CheckProPurchasedViewModel that pulls its tracking, user and
 * pro-check dependencies from the resolving scope at creation time and holds no state of its own.
 */
package app.cyvovel.android.presentation.di

import app.cyvovel.android.domain.features.pro.CheckProRepository
import app.cyvovel.android.domain.features.users.UserRepository
import app.cyvovel.android.presentation.common.analytics.Tracking
import app.cyvovel.android.presentation.features.pro.purchased.CheckProPurchasedViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class CheckProPurchasedViewModelDefinition : Function2<Scope, ParametersHolder, CheckProPurchasedViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): CheckProPurchasedViewModel {
        // Tracking comes first here, unlike in the benefits definition, because this follows this
        // constructor's own order; swapping two arguments of different types would not compile.
        return CheckProPurchasedViewModel(
            scope.get<Tracking>(),
            scope.get<UserRepository>(),
            scope.get<CheckProRepository>()
        )
    }

    companion object {
        val INSTANCE = CheckProPurchasedViewModelDefinition()
    }
}
