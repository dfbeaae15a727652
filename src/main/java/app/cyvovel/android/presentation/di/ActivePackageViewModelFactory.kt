/*
 * Builds an ActivePackageViewModel in Koin's definition shape, a function from a Scope and a
 * ParametersHolder, and resolves the trip and vehicle repositories from the scope on each call.
 */
package app.cyvovel.android.presentation.di

import app.cyvovel.android.domain.features.trips.TripRepository
import app.cyvovel.android.domain.features.vehicle.VehicleRepository
import app.cyvovel.android.presentation.features.main.features.packages.active.ActivePackageViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class ActivePackageViewModelFactory :
    Function2<Scope, ParametersHolder, ActivePackageViewModel> {
  override fun invoke(scope: Scope, it: ParametersHolder): ActivePackageViewModel {
    // Arguments are positional, so their order must follow the view model's constructor: trip
    // repository first, then vehicle repository.
    return ActivePackageViewModel(
      scope.get<TripRepository>(),
      scope.get<VehicleRepository>()
    )
  }

  companion object {
    val instance = ActivePackageViewModelFactory()
  }
}
