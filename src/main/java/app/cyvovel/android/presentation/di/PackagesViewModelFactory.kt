/*
 * Creates PackagesViewModel, which has the most dependencies of these factories. It makes nine
 * scope lookups covering tracking, the vehicle, trip, user, location, financial trust and wallet
 * data, SharedPreferences and the GetUserPaymentProfiles use case.
 */
package app.cyvovel.android.presentation.di

import android.content.SharedPreferences
import app.cyvovel.android.data.features.financialTrust.FinancialTrustRepository
import app.cyvovel.android.domain.features.location.LocationRepository
import app.cyvovel.android.domain.features.payment.usecases.GetUserPaymentProfiles
import app.cyvovel.android.domain.features.trips.TripRepository
import app.cyvovel.android.domain.features.users.UserRepository
import app.cyvovel.android.domain.features.vehicle.VehicleRepository
import app.cyvovel.android.domain.features.wallet.WalletRepository
import app.cyvovel.android.presentation.common.analytics.Tracking
import app.cyvovel.android.presentation.features.main.features.packages.overview.PackagesViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class PackagesViewModelFactory : Function2<Scope, ParametersHolder, PackagesViewModel> {
  override fun invoke(scope: Scope, it: ParametersHolder): PackagesViewModel {
    // Each get call resolves at the moment the view model is built, so a missing definition for
    // any of the nine types makes creation fail here. The arguments are positional and must keep
    // the constructor's order.
    return PackagesViewModel(
      scope.get<Tracking>(),
      scope.get<VehicleRepository>(),
      scope.get<TripRepository>(),
      scope.get<UserRepository>(),
      scope.get<SharedPreferences>(),
      scope.get<LocationRepository>(),
      scope.get<FinancialTrustRepository>(),
      scope.get<WalletRepository>(),
      scope.get<GetUserPaymentProfiles>()
    )
  }

  companion object {
    val instance = PackagesViewModelFactory()
  }
}
