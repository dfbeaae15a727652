/*
 * Supplies the AddressAutocomplete interface by constructing AddressAutocompleteImpl, so that
 * consumers such as DestinationInputViewModel can depend only on the interface.
 */
package app.cyvovel.android.presentation.di

import app.cyvovel.android.presentation.features.main.features.map.destination.AddressAutocomplete
import app.cyvovel.android.presentation.features.main.features.map.destination.AddressAutocompleteImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class AddressAutocompleteFactory : Function2<Scope, ParametersHolder, AddressAutocomplete> {
  override fun invoke(scope: Scope, it: ParametersHolder): AddressAutocomplete {
    // Nothing is read from the scope, and the implementation receives only a fixed string literal.
    return AddressAutocompleteImpl("YOUR_MAPBOX_ACCESS_TOKEN")
  }

  companion object {
    val instance = AddressAutocompleteFactory()
  }
}
