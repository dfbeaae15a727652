/*
 * Supplies Koin with a stateless definition that builds a new AddressCountriesProvider each time
 * it is invoked and exposes it as a CountriesProvider through one shared instance.
 */
package app.cyvovel.android.presentation.di

import app.cyvovel.android.domain.features.signup.phonenumber.AddressCountriesProvider
import app.cyvovel.android.domain.features.signup.phonenumber.CountriesProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class AddressCountriesProviderFactory private constructor() : Function2<Scope, ParametersHolder,
    CountriesProvider> {
  override fun invoke(scope: Scope, holder: ParametersHolder): CountriesProvider {
    return AddressCountriesProvider()
  }

  companion object {
    /**
     * The private constructor leaves this as the only instance of the factory.
     */
    val instance = AddressCountriesProviderFactory()
  }
}
