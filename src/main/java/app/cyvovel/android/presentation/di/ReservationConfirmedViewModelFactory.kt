/*
 * Creates a ReservationConfirmedViewModel from the Koin scope, wiring in the tracker and the
 * reservation summary state provider.
 */
package app.cyvovel.android.presentation.di

import app.cyvovel.android.presentation.common.analytics.Tracking
import app.cyvovel.android.presentation.features.main.features.plannedReservations.reservationConfirmed.ReservationConfirmedViewModel
import app.cyvovel.android.presentation.features.main.features.plannedReservations.summary.ReservationSummaryStateProvider

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class ReservationConfirmedViewModelFactory : (Scope, ParametersHolder) -> ReservationConfirmedViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder) = ReservationConfirmedViewModel(
        tracking = scope.get<Tracking>(),
        stateProvider = scope.get<ReservationSummaryStateProvider>(),
    )

    companion object {
        // One stateless factory object is reused, but every invoke still returns a new view model.
        val instance = ReservationConfirmedViewModelFactory()
    }
}
