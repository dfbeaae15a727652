/*
 * Creates DiscountOverviewViewModel for Koin by taking the promo repository, the city repository
 * and CampaignDiscountMapper from the scope in that order, which matches the constructor's
 * positional parameters. Each lookup is by class alone, and the parameters holder is not read.
 */
package app.cyvovel.android.presentation.di

import app.cyvovel.android.domain.features.city.CityRepository
import app.cyvovel.android.domain.features.promo.PromoRepository
import app.cyvovel.android.presentation.features.promo.CampaignDiscountMapper
import app.cyvovel.android.presentation.features.promo.usedCodes.DiscountOverviewViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object DiscountOverviewViewModelDefinition : (Scope, ParametersHolder) -> DiscountOverviewViewModel {
	override fun invoke(scope: Scope, parameters: ParametersHolder): DiscountOverviewViewModel {
		// Each scope.get is typed by the class it receives, so placing an argument in the wrong
		// slot fails to compile.
		return DiscountOverviewViewModel(scope.get(PromoRepository::class, null, null), scope.get(CityRepository::class, null, null), scope.get(CampaignDiscountMapper::class, null, null))
	}
}
