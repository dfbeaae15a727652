/*
 * Assembles a CoinsDetailsViewModel from six bindings resolved from the Koin scope: a resource
 * provider, the loyalty settings use case, the user, promo and city repositories, and the campaign
 * discount mapper. Each call to invoke resolves them again, so whether they are shared between
 * view models depends on how each binding is declared.
 */
package app.cyvovel.android.presentation.di

import app.cyvovel.android.domain.features.city.CityRepository
import app.cyvovel.android.domain.features.promo.PromoRepository
import app.cyvovel.android.domain.features.users.UserRepository
import app.cyvovel.android.domain.features.users.usecases.GetLoyaltySettings
import app.cyvovel.android.presentation.features.main.features.wallet.ride_details.CoinsDetailsViewModel
import app.cyvovel.android.presentation.features.main.features.wallet.ride_details.RideDetailsResourceProvider
import app.cyvovel.android.presentation.features.promo.CampaignDiscountMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class CoinsDetailsViewModelDefinition : Function2<Scope, ParametersHolder, CoinsDetailsViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): CoinsDetailsViewModel {
        // Arguments are evaluated in the order written. If scope.get throws for a missing binding,
        // the later arguments are never resolved, so the first absent binding in this list is the
        // one reported.
        return CoinsDetailsViewModel(
            stateProvider = scope.get<RideDetailsResourceProvider>(),
            getLoyaltySettings = scope.get<GetLoyaltySettings>(),
            userRepository = scope.get<UserRepository>(),
            promoRepository = scope.get<PromoRepository>(),
            discountMapper = scope.get<CampaignDiscountMapper>(),
            cityRepository = scope.get<CityRepository>(),
        )
    }

    companion object {
        val instance = CoinsDetailsViewModelDefinition()
    }
}
