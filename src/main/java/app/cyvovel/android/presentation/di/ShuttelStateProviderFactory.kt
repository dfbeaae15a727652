/*
 * Supplies the ShuttelStateProvider as a new ShuttelStateProviderImpl, built with no dependencies,
 * each time Koin invokes the shared factory instance.
 */
package app.cyvovel.android.presentation.di

import app.cyvovel.android.presentation.features.signup.screen.payment.shuttel.ShuttelStateProvider
import app.cyvovel.android.presentation.features.signup.screen.payment.shuttel.ShuttelStateProviderImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ShuttelStateProviderFactory private constructor() : Function2<Scope, ParametersHolder, ShuttelStateProvider> {
  override fun invoke(scope: Scope, holder: ParametersHolder): ShuttelStateProvider {
    return ShuttelStateProviderImpl()
  }

  companion object {
    /**
     * The private constructor makes this the only instance. It holds no state, so one object
     * serves every resolution.
     */
    val instance = ShuttelStateProviderFactory()
  }
}
