/*
 * Creates ParkingScoreHistoryViewModel from the GetUser use case and the TripRepository, both
 * resolved from the Koin scope.
 */
package app.cyvovel.android.presentation.di

import app.cyvovel.android.domain.features.trips.TripRepository
import app.cyvovel.android.domain.features.users.usecases.GetUser
import app.cyvovel.android.presentation.features.main.features.parkingScore.ParkingScoreHistoryViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class ParkingScoreHistoryViewModelFactory : Function2<Scope, ParametersHolder, ParkingScoreHistoryViewModel> {
  override fun invoke(scope: Scope, it: ParametersHolder): ParkingScoreHistoryViewModel {
    // The use case comes first and the trip repository second, which matches the constructor's
    // positional parameters. Reordering them would pass the wrong types.
    return ParkingScoreHistoryViewModel(
      scope.get<GetUser>(),
      scope.get<TripRepository>()
    )
  }

  companion object {
    val instance = ParkingScoreHistoryViewModelFactory()
  }
}
