/*
 * Builds the ReservationSummaryViewModel from tracking, the GetUserPaymentProfiles use case, the
 * summary state provider and the planned-reservations repository, each fetched from the Koin scope
 * when invoke runs. Unlike the other reservation screens here, it takes no TimeFormatter. Its
 * repository parameter is named reservationsRepository rather than plannedReservationsRepository.
 */
package app.cyvovel.android.presentation.di

import app.cyvovel.android.domain.features.payment.usecases.GetUserPaymentProfiles
import app.cyvovel.android.domain.features.plannedReservations.PlannedReservationsRepository
import app.cyvovel.android.presentation.common.analytics.Tracking
import app.cyvovel.android.presentation.features.main.features.plannedReservations.summary.ReservationSummaryStateProvider
import app.cyvovel.android.presentation.features.main.features.plannedReservations.summary.ReservationSummaryViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class ReservationSummaryViewModelDefinition : Function2<Scope, ParametersHolder, ReservationSummaryViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ReservationSummaryViewModel {
        return ReservationSummaryViewModel(
            tracking = scope.get<Tracking>(),
            getUserPaymentProfiles = scope.get<GetUserPaymentProfiles>(),
            stateProvider = scope.get<ReservationSummaryStateProvider>(),
            reservationsRepository = scope.get<PlannedReservationsRepository>(),
        )
    }

    companion object {
        /**
         * Only this shared instance needs to exist, because the class keeps no state.
         */
        val instance = ReservationSummaryViewModelDefinition()
    }
}
