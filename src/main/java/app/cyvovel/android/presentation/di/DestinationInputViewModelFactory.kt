/*
 * Creates DestinationInputViewModel from the location and city repositories, the user preference
 * helper and an AddressAutocomplete. The last one is also resolved through the graph, so whatever
 * definition is bound to that interface reaches the view model. That is the same type
 * AddressAutocompleteFactory produces.
 */
package app.cyvovel.android.presentation.di

import app.cyvovel.android.domain.features.city.CityRepository
import app.cyvovel.android.domain.features.location.LocationRepository
import app.cyvovel.android.presentation.common.prefs.UserPreferenceHelper
import app.cyvovel.android.presentation.features.main.features.map.destination.AddressAutocomplete
import app.cyvovel.android.presentation.features.main.features.map.destination.DestinationInputViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class DestinationInputViewModelFactory :
    Function2<Scope, ParametersHolder, DestinationInputViewModel> {
  override fun invoke(scope: Scope, it: ParametersHolder): DestinationInputViewModel {
    // These four arguments are positional and must keep the constructor's parameter order.
    return DestinationInputViewModel(
      scope.get<LocationRepository>(),
      scope.get<CityRepository>(),
      scope.get<UserPreferenceHelper>(),
      scope.get<AddressAutocomplete>()
    )
  }

  companion object {
    val instance = DestinationInputViewModelFactory()
  }
}
