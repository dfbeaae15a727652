/*
 * Holds two factories for two view models that share the simple name ReportIssueViewModel. The
 * main-feature one is imported directly, and the support one is imported under the alias
 * SupportReportIssueViewModel so that both can be referenced in this one file.
 */
package app.cyvovel.android.presentation.di

import app.cyvovel.android.domain.features.trips.TripRepository
import app.cyvovel.android.domain.features.users.UserRepository
import app.cyvovel.android.domain.features.vehicle.VehicleRepository
import app.cyvovel.android.domain.features.vehicle.usecases.GetVehicle
import app.cyvovel.android.presentation.features.main.features.reportIssue.ReportIssueViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.cyvovel.android.data.features.support.SupportRepository
import app.cyvovel.android.presentation.common.analytics.Tracking
import app.cyvovel.android.presentation.features.support.report.ReportIssueViewModel as SupportReportIssueViewModel

internal class ReportIssueViewModelFactory : Function2<Scope, ParametersHolder, ReportIssueViewModel> {
  override fun invoke(scope: Scope, it: ParametersHolder): ReportIssueViewModel {
    // Passes the vehicle, trip and user repositories plus the GetVehicle use case, in the
    // constructor's positional order.
    return ReportIssueViewModel(
      scope.get<VehicleRepository>(),
      scope.get<TripRepository>(),
      scope.get<UserRepository>(),
      scope.get<GetVehicle>()
    )
  }

  companion object {
    val instance = ReportIssueViewModelFactory()
  }
}

/**
 * This factory is an object rather than a class with a companion instance, so the object itself is
 * the single factory to register. It resolves tracking, the support, vehicle, trip and user
 * repositories in that order.
 */
internal object SupportReportIssueViewModelFactory : Function2<Scope, ParametersHolder, SupportReportIssueViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SupportReportIssueViewModel =
        SupportReportIssueViewModel(
            scope.get<Tracking>(),
            scope.get<SupportRepository>(),
            scope.get<VehicleRepository>(),
            scope.get<TripRepository>(),
            scope.get<UserRepository>(),
        )
}
