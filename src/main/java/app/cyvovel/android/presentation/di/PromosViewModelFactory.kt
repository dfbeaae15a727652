/*
 * Creates a PromosViewModel from the promo repository, the city repository and the
 * PromoToPresentationMapper found in the scope. The mapper is the same type that
 * CoinsViewModelFactory requests.
 */
package app.cyvovel.android.presentation.di

import app.cyvovel.android.domain.features.city.CityRepository
import app.cyvovel.android.domain.features.promo.PromoRepository
import app.cyvovel.android.presentation.features.main.features.wallet.promos.PromoToPresentationMapper
import app.cyvovel.android.presentation.features.main.features.wallet.promos.PromosViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PromosViewModelFactory : Function2<Scope, ParametersHolder, PromosViewModel> {
    /**
     * Every get resolves by type alone, with no qualifier, so only one definition per type can be
     * picked up here.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): PromosViewModel =
        PromosViewModel(
            scope.get<PromoRepository>(),
            scope.get<CityRepository>(),
            scope.get<PromoToPresentationMapper>(),
        )
}
