/*
 * Assembles a SupportViewModel from seven scope lookups: tracking, support state, the support
 * repository, the recent-trip lookup, and the trip, vehicle and user repositories.
 */
package app.cyvovel.android.presentation.di

import app.cyvovel.android.data.features.support.SupportRepository
import app.cyvovel.android.domain.features.trips.TripRepository
import app.cyvovel.android.domain.features.trips.usecases.GetRecentTrip
import app.cyvovel.android.domain.features.users.UserRepository
import app.cyvovel.android.domain.features.vehicle.VehicleRepository
import app.cyvovel.android.presentation.common.analytics.Tracking
import app.cyvovel.android.presentation.features.support.SupportStateProvider
import app.cyvovel.android.presentation.features.support.SupportViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Holds no fields, so the same object can serve every resolution.
 */
internal object SupportViewModelFactory : Function2<Scope, ParametersHolder, SupportViewModel> {
    /**
     * Arguments are positional and must follow the constructor's order. The SupportStateProvider
     * is resolved by type like every other dependency here.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): SupportViewModel =
        SupportViewModel(
            scope.get<Tracking>(),
            scope.get<SupportStateProvider>(),
            scope.get<SupportRepository>(),
            scope.get<GetRecentTrip>(),
            scope.get<TripRepository>(),
            scope.get<VehicleRepository>(),
            scope.get<UserRepository>(),
        )
}
