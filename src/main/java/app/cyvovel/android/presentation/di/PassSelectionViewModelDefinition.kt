/*
 * Wires up the PassSelectionViewModel from tracking, the pass-selection state provider, the trip
 * and planned-reservations repositories and the time formatter, all resolved from the Koin scope
 * on each invoke. The state provider is looked up by its interface type, which
 * PassSelectionStateProviderDefinition can supply from the Android Context.
 */
package app.cyvovel.android.presentation.di

import app.cyvovel.android.domain.features.plannedReservations.PlannedReservationsRepository
import app.cyvovel.android.domain.features.plannedReservations.TimeFormatter
import app.cyvovel.android.domain.features.trips.TripRepository
import app.cyvovel.android.presentation.common.analytics.Tracking
import app.cyvovel.android.presentation.features.main.features.plannedReservations.passSelection.PassSelectionStateProvider
import app.cyvovel.android.presentation.features.main.features.plannedReservations.passSelection.PassSelectionViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class PassSelectionViewModelDefinition : Function2<Scope, ParametersHolder, PassSelectionViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): PassSelectionViewModel {
        return PassSelectionViewModel(
            tracking = scope.get<Tracking>(),
            stateProvider = scope.get<PassSelectionStateProvider>(),
            tripRepository = scope.get<TripRepository>(),
            plannedReservationsRepository = scope.get<PlannedReservationsRepository>(),
            timeFormatter = scope.get<TimeFormatter>(),
        )
    }

    /**
     * One instance is enough because invoke keeps nothing between calls.
     */
    companion object {
        val instance = PassSelectionViewModelDefinition()
    }
}
