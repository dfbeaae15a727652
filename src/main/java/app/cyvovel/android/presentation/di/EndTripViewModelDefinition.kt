/*
 * Wires EndTripViewModel from seven scope lookups: analytics, the trip, user and vehicle
 * repositories, the coin meter settings use case, the end-trip state provider and an animation
 * manager. The state provider comes from EndTripStateProviderDefinition, and every lookup needs
 * its own registered definition.
 */
package app.cyvovel.android.presentation.di

import app.cyvovel.android.domain.features.trips.TripRepository
import app.cyvovel.android.domain.features.users.UserRepository
import app.cyvovel.android.domain.features.users.usecases.GetCoinMeterSettingsUseCase
import app.cyvovel.android.domain.features.vehicle.VehicleRepository
import app.cyvovel.android.presentation.common.analytics.Tracking
import app.cyvovel.android.presentation.features.main.features.trip.endTrip.EndTripStateProvider
import app.cyvovel.android.presentation.features.main.features.trip.endTrip.EndTripStepAnimationManager
import app.cyvovel.android.presentation.features.main.features.trip.endTrip.EndTripViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class EndTripViewModelDefinition : Function2<Scope, ParametersHolder, EndTripViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): EndTripViewModel {
        // There are seven positional arguments, and EndTripStepAnimationManager is resolved by its
        // own type, so its definition must exist in the same graph.
        return EndTripViewModel(
            scope.get<Tracking>(),
            scope.get<EndTripStateProvider>(),
            scope.get<TripRepository>(),
            scope.get<UserRepository>(),
            scope.get<VehicleRepository>(),
            scope.get<GetCoinMeterSettingsUseCase>(),
            scope.get<EndTripStepAnimationManager>()
        )
    }

    companion object {
        val INSTANCE = EndTripViewModelDefinition()
    }
}
