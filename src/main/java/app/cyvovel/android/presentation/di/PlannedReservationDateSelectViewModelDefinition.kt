/*
 * Constructs the PlannedReservationDateSelectViewModel, which takes seven dependencies, all
 * resolved from the Koin scope on each invoke. Besides tracking, the trip, user,
 * planned-reservation and verification repositories and the time formatter, it takes
 * PlannedReservationsBlockedStateProvider, which PlannedReservationsBlockedStateProviderDefinition
 * can build from the Android Context.
 */
package app.cyvovel.android.presentation.di

import app.cyvovel.android.domain.features.plannedReservations.PlannedReservationsRepository
import app.cyvovel.android.domain.features.plannedReservations.TimeFormatter
import app.cyvovel.android.domain.features.trips.TripRepository
import app.cyvovel.android.domain.features.users.AccountVerificationRepository
import app.cyvovel.android.domain.features.users.UserRepository
import app.cyvovel.android.presentation.common.analytics.Tracking
import app.cyvovel.android.presentation.features.main.features.plannedReservations.selectDate.PlannedReservationDateSelectViewModel
import app.cyvovel.android.presentation.features.main.features.plannedReservations.selectDate.PlannedReservationsBlockedStateProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class PlannedReservationDateSelectViewModelDefinition : Function2<Scope, ParametersHolder, PlannedReservationDateSelectViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): PlannedReservationDateSelectViewModel {
        // Like AccountVerificationViewModelDefinition, this requests both UserRepository and
        // AccountVerificationRepository. If either binding is absent, scope.get throws and the
        // remaining arguments are never resolved.
        return PlannedReservationDateSelectViewModel(
            tracking = scope.get<Tracking>(),
            tripRepository = scope.get<TripRepository>(),
            userRepository = scope.get<UserRepository>(),
            plannedReservationsRepository = scope.get<PlannedReservationsRepository>(),
            timeFormatter = scope.get<TimeFormatter>(),
            blockStateProvider = scope.get<PlannedReservationsBlockedStateProvider>(),
            accountVerificationRepository = scope.get<AccountVerificationRepository>(),
        )
    }

    companion object {
        val instance = PlannedReservationDateSelectViewModelDefinition()
    }
}
