/*
 * Assembles a CheckProSubscriptionViewModel from five scope lookups, one of which is the
 * CheckProSubscriptionStateProvider that its own definition builds from the Android context. The
 * lookups run in argument order, so a missing definition shows up as an exception at the first
 * type that cannot be resolved.
 */
package app.cyvovel.android.presentation.di

import app.cyvovel.android.domain.features.pro.CheckProRepository
import app.cyvovel.android.domain.features.users.UserRepository
import app.cyvovel.android.domain.features.users.usecases.GetCoinMeterSettingsUseCase
import app.cyvovel.android.presentation.common.analytics.Tracking
import app.cyvovel.android.presentation.features.pro.subscription.CheckProSubscriptionStateProvider
import app.cyvovel.android.presentation.features.pro.subscription.CheckProSubscriptionViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class CheckProSubscriptionViewModelDefinition : Function2<Scope, ParametersHolder, CheckProSubscriptionViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): CheckProSubscriptionViewModel {
        // Every dependency is fetched again on each invoke, since this class caches no instances.
        return CheckProSubscriptionViewModel(
            scope.get<Tracking>(),
            scope.get<CheckProSubscriptionStateProvider>(),
            scope.get<UserRepository>(),
            scope.get<GetCoinMeterSettingsUseCase>(),
            scope.get<CheckProRepository>()
        )
    }

    companion object {
        val INSTANCE = CheckProSubscriptionViewModelDefinition()
    }
}
