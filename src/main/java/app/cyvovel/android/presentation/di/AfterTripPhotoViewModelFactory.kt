/*
 * Creates AfterTripPhotoViewModel with its sole dependency, the TripRepository, which is looked up
 * from the Koin scope passed into invoke.
 */
package app.cyvovel.android.presentation.di

import app.cyvovel.android.domain.features.trips.TripRepository
import app.cyvovel.android.presentation.features.main.features.afterTripPhoto.AfterTripPhotoViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class AfterTripPhotoViewModelFactory :
    Function2<Scope, ParametersHolder, AfterTripPhotoViewModel> {
  override fun invoke(scope: Scope, it: ParametersHolder): AfterTripPhotoViewModel {
    return AfterTripPhotoViewModel(scope.get<TripRepository>())
  }

  companion object {
    /**
     * This factory has no fields, so one shared object can serve every call.
     */
    val instance = AfterTripPhotoViewModelFactory()
  }
}
