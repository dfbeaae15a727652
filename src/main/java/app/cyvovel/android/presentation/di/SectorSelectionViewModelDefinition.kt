/*
 * Assembles the SectorSelectionViewModel from tracking, the planned-reservations and vehicle
 * repositories, the GetUserPaymentProfiles use case and the time formatter, all resolved from the
 * Koin scope on each invoke. It shares GetUserPaymentProfiles with
 * ReservationSummaryViewModelDefinition, and TimeFormatter with the pass and date selection
 * definitions, so changing those bindings affects all of them.
 */
package app.cyvovel.android.presentation.di

import app.cyvovel.android.domain.features.payment.usecases.GetUserPaymentProfiles
import app.cyvovel.android.domain.features.plannedReservations.PlannedReservationsRepository
import app.cyvovel.android.domain.features.plannedReservations.TimeFormatter
import app.cyvovel.android.domain.features.vehicle.VehicleRepository
import app.cyvovel.android.presentation.common.analytics.Tracking
import app.cyvovel.android.presentation.features.main.features.plannedReservations.sectorSelection.SectorSelectionViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class SectorSelectionViewModelDefinition : Function2<Scope, ParametersHolder, SectorSelectionViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SectorSelectionViewModel {
        return SectorSelectionViewModel(
            tracking = scope.get<Tracking>(),
            reservationRepository = scope.get<PlannedReservationsRepository>(),
            vehicleRepository = scope.get<VehicleRepository>(),
            getUserPaymentProfiles = scope.get<GetUserPaymentProfiles>(),
            timeFormatter = scope.get<TimeFormatter>(),
        )
    }

    companion object {
        /**
         * A single instance serves every resolution, since the class holds no state.
         */
        val instance = SectorSelectionViewModelDefinition()
    }
}
