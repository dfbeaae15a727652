/*
 * Creates ShuttelViewModel for the signup payment screen. It combines tracking, the ShuttelHelper
 * from the deeplinks package, the ShuttelStateProvider, the CreatePaymentProfile use case and the
 * NetworkHandler, all resolved from the Koin scope.
 */
package app.cyvovel.android.presentation.di

import app.cyvovel.android.data.common.NetworkHandler
import app.cyvovel.android.domain.features.payment.usecases.CreatePaymentProfile
import app.cyvovel.android.presentation.common.analytics.Tracking
import app.cyvovel.android.presentation.features.main.deeplinks.ShuttelHelper
import app.cyvovel.android.presentation.features.signup.screen.payment.shuttel.ShuttelStateProvider
import app.cyvovel.android.presentation.features.signup.screen.payment.shuttel.ShuttelViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class ShuttelViewModelFactory : Function2<Scope, ParametersHolder, ShuttelViewModel> {
  override fun invoke(scope: Scope, it: ParametersHolder): ShuttelViewModel {
    // ShuttelHelper and ShuttelStateProvider must both have definitions in the graph, because each
    // is fetched by its type alone with no qualifier.
    return ShuttelViewModel(
      scope.get<Tracking>(),
      scope.get<ShuttelHelper>(),
      scope.get<ShuttelStateProvider>(),
      scope.get<CreatePaymentProfile>(),
      scope.get<NetworkHandler>()
    )
  }

  companion object {
    val instance = ShuttelViewModelFactory()
  }
}
