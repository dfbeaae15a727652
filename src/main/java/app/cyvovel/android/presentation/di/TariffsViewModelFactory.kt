/*
 * Builds a TariffsViewModel from the vehicle and planned-reservations repositories resolved in the
 * given Koin scope.
 */
package app.cyvovel.android.presentation.di

import app.cyvovel.android.domain.features.plannedReservations.PlannedReservationsRepository
import app.cyvovel.android.domain.features.vehicle.VehicleRepository
import app.cyvovel.android.presentation.features.main.features.plannedReservations.tariffsOverview.TariffsViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class TariffsViewModelFactory : (Scope, ParametersHolder) -> TariffsViewModel {
    /**
     * Arguments are passed by name, so reordering the constructor parameters does not change which
     * repository goes where.
     */
    override fun invoke(scope: Scope, params: ParametersHolder) = TariffsViewModel(
        vehicleRepository = scope.get<VehicleRepository>(),
        reservationsRepository = scope.get<PlannedReservationsRepository>(),
    )

    companion object {
        // The factory holds no state, so one shared object can serve every resolution.
        val instance = TariffsViewModelFactory()
    }
}
