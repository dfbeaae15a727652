/*
 * Creates InviteViewModel from the analytics Tracking object and the user and promo repositories,
 * each resolved from the Koin scope when invoke runs.
 */
package app.cyvovel.android.presentation.di

import app.cyvovel.android.domain.features.promo.PromoRepository
import app.cyvovel.android.domain.features.users.UserRepository
import app.cyvovel.android.presentation.common.analytics.Tracking
import app.cyvovel.android.presentation.features.main.features.wallet.invite.InviteViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class InviteViewModelFactory : Function2<Scope, ParametersHolder, InviteViewModel> {
  override fun invoke(scope: Scope, it: ParametersHolder): InviteViewModel {
    // Argument order follows the constructor's positional parameters: tracking first, then the
    // user repository, then the promo repository.
    return InviteViewModel(
      scope.get<Tracking>(),
      scope.get<UserRepository>(),
      scope.get<PromoRepository>()
    )
  }

  companion object {
    val instance = InviteViewModelFactory()
  }
}
