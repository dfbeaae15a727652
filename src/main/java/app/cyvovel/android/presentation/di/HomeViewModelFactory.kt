/*
 * Creates HomeViewModel with the UserRepository resolved from the Koin scope, which is its only
 * dependency.
 */
package app.cyvovel.android.presentation.di

import app.cyvovel.android.domain.features.users.UserRepository
import app.cyvovel.android.presentation.features.main.features.welcome.HomeViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class HomeViewModelFactory : Function2<Scope, ParametersHolder, HomeViewModel> {
  override fun invoke(scope: Scope, it: ParametersHolder): HomeViewModel {
    return HomeViewModel(scope.get<UserRepository>())
  }

  companion object {
    /**
     * One reusable instance of this stateless factory.
     */
    val instance = HomeViewModelFactory()
  }
}
