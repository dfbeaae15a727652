/*
 * Provides the CountriesProvider as a SupportedCountriesProvider built from the Koin Android
 * context. The function signature matches a Koin definition of type Scope.(ParametersHolder) -> T,
 * so the shared instance can serve as that definition.
 */
package app.cyvovel.android.presentation.di

import app.cyvovel.android.domain.features.signup.phonenumber.CountriesProvider
import app.cyvovel.android.domain.features.signup.phonenumber.SupportedCountriesProvider
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class CountriesProviderFactory private constructor() : Function2<Scope, ParametersHolder, CountriesProvider> {
  override fun invoke(scope: Scope, holder: ParametersHolder): CountriesProvider {
    return SupportedCountriesProvider(scope.androidContext())
  }

  companion object {
    val instance = CountriesProviderFactory()
  }
}
