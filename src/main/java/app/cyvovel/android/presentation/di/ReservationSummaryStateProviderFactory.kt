/*
 * Supplies the ReservationSummaryStateProvider that the review and confirmed view model factories
 * resolve. It builds the concrete implementation from the reservations repository and a time
 * formatter.
 */
package app.cyvovel.android.presentation.di

import app.cyvovel.android.domain.features.plannedReservations.PlannedReservationsRepository
import app.cyvovel.android.domain.features.plannedReservations.TimeFormatter
import app.cyvovel.android.presentation.features.main.features.plannedReservations.summary.ReservationSummaryStateProvider
import app.cyvovel.android.presentation.features.main.features.plannedReservations.summary.ReservationSummaryStateProviderImpl

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class ReservationSummaryStateProviderFactory :
    (Scope, ParametersHolder) -> ReservationSummaryStateProvider {
    /**
     * The declared return type is the interface, so callers and Koin see
     * ReservationSummaryStateProvider rather than the implementation class.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): ReservationSummaryStateProvider =
        ReservationSummaryStateProviderImpl(
            plannedReservationsRepository = scope.get<PlannedReservationsRepository>(),
            timeFormatter = scope.get<TimeFormatter>(),
        )

    companion object {
        val instance = ReservationSummaryStateProviderFactory()
    }
}
