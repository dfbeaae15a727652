/*
 * Builds an ActivePromoViewModel from four scope lookups (the promo and city repositories, the
 * campaign discount mapper and SharedPreferences), fetched afresh each time Koin invokes the
 * factory.
 */
package app.cyvovel.android.presentation.di

import android.content.SharedPreferences
import app.cyvovel.android.domain.features.city.CityRepository
import app.cyvovel.android.domain.features.promo.PromoRepository
import app.cyvovel.android.presentation.features.main.features.activePromo.ActivePromoViewModel
import app.cyvovel.android.presentation.features.promo.CampaignDiscountMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class ActivePromoViewModelFactory :
    Function2<Scope, ParametersHolder, ActivePromoViewModel> {
  override fun invoke(scope: Scope, it: ParametersHolder): ActivePromoViewModel {
    // scope.get fails when the view model is created if any of these four types has no definition
    // in the Koin graph.
    return ActivePromoViewModel(
      scope.get<PromoRepository>(),
      scope.get<CityRepository>(),
      scope.get<CampaignDiscountMapper>(),
      scope.get<SharedPreferences>()
    )
  }

  companion object {
    val instance = ActivePromoViewModelFactory()
  }
}
