/*
 * Creates a ReservationReviewViewModel whose inputs all come from the Koin scope: tracking, the
 * summary state provider also used by the confirmation screen's factory, and the reservations and
 * user repositories.
 */
package app.cyvovel.android.presentation.di

import app.cyvovel.android.domain.features.plannedReservations.PlannedReservationsRepository
import app.cyvovel.android.domain.features.users.UserRepository
import app.cyvovel.android.presentation.common.analytics.Tracking
import app.cyvovel.android.presentation.features.main.features.plannedReservations.review.ReservationReviewViewModel
import app.cyvovel.android.presentation.features.main.features.plannedReservations.summary.ReservationSummaryStateProvider

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class ReservationReviewViewModelFactory : (Scope, ParametersHolder) -> ReservationReviewViewModel {
    /**
     * If any of these four types is not registered in the scope, scope.get throws and the view
     * model cannot be built.
     */
    override fun invoke(scope: Scope, params: ParametersHolder) = ReservationReviewViewModel(
        tracking = scope.get<Tracking>(),
        stateProvider = scope.get<ReservationSummaryStateProvider>(),
        reservationsRepository = scope.get<PlannedReservationsRepository>(),
        userRepository = scope.get<UserRepository>()
    )

    companion object {
        val instance = ReservationReviewViewModelFactory()
    }
}
