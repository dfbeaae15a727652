/*
 * Builds a CoinsViewModel by resolving each of its five collaborators from the Koin scope passed
 * in. The object holds no state, and its signature matches Koin's definition shape: it takes a
 * scope and parameters and returns the instance.
 */
package app.cyvovel.android.presentation.di

import app.cyvovel.android.domain.features.pro.CheckProRepository
import app.cyvovel.android.domain.features.promo.PromoRepository
import app.cyvovel.android.domain.features.users.usecases.GetLoyaltySettings
import app.cyvovel.android.presentation.common.analytics.Tracking
import app.cyvovel.android.presentation.features.main.features.wallet.coins.CoinsViewModel
import app.cyvovel.android.presentation.features.main.features.wallet.promos.PromoToPresentationMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CoinsViewModelFactory : Function2<Scope, ParametersHolder, CoinsViewModel> {
    /**
     * Parameters are ignored, so every dependency comes from the scope. Koin's get throws if no
     * definition for a requested type is found.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): CoinsViewModel =
        CoinsViewModel(
            scope.get<Tracking>(),
            scope.get<CheckProRepository>(),
            scope.get<PromoRepository>(),
            scope.get<GetLoyaltySettings>(),
            scope.get<PromoToPresentationMapper>(),
        )
}
