package app.cyvovel.android.presentation.di

import app.cyvovel.android.data.features.support.SupportRepository
import app.cyvovel.android.domain.features.trips.TripRepository
import app.cyvovel.android.domain.features.users.UserRepository
import app.cyvovel.android.domain.features.vehicle.VehicleRepository
import app.cyvovel.android.presentation.common.analytics.Tracking
import app.cyvovel.android.presentation.features.support.report.ReportIssueViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Uses the same dependencies as SupportViewModel, minus the state provider and the recent-trip
 * lookup. Each one is resolved from the scope on every call.
 */
internal object ReportIssueViewModelFactory : Function2<Scope, ParametersHolder, ReportIssueViewModel> {
    /**
     * Argument order must track the ReportIssueViewModel constructor. Parameters passed at
     * injection are ignored.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ReportIssueViewModel =
        ReportIssueViewModel(
            scope.get<Tracking>(),
            scope.get<SupportRepository>(),
            scope.get<VehicleRepository>(),
            scope.get<TripRepository>(),
            scope.get<UserRepository>(),
        )
}
