/*
 * Wires a PromoClaimViewModel from four scope lookups: tracking, the AddPromocode use case, the
 * campaign discount mapper and the city repository.
 */
package app.cyvovel.android.presentation.di

import app.cyvovel.android.domain.features.city.CityRepository
import app.cyvovel.android.domain.features.promo.usecases.AddPromocode
import app.cyvovel.android.presentation.common.analytics.Tracking
import app.cyvovel.android.presentation.features.main.features.wallet.promos.claim.PromoClaimViewModel
import app.cyvovel.android.presentation.features.promo.CampaignDiscountMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PromoClaimViewModelFactory :
    Function2<Scope, ParametersHolder, PromoClaimViewModel> {

    /**
     * Lookups run in argument order, so a missing definition for an earlier type fails before
     * later ones are resolved. The parameters are unused.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): PromoClaimViewModel =
        PromoClaimViewModel(
            scope.get<Tracking>(),
            scope.get<AddPromocode>(),
            scope.get<CampaignDiscountMapper>(),
            scope.get<CityRepository>(),
        )
}
