/*
 * Builds a VehicleDetailScreenViewModel by resolving seventeen dependencies from the Koin scope in
 * constructor order. These mix vehicle use cases, repositories, formatting and presentation
 * helpers. FinancialTrustRepository is imported from the data package rather than the domain
 * package.
 */
package app.cyvovel.android.presentation.di

import app.cyvovel.android.data.features.financialTrust.FinancialTrustRepository
import app.cyvovel.android.domain.features.location.LocationRepository
import app.cyvovel.android.domain.features.payment.usecases.GetUserPaymentProfiles
import app.cyvovel.android.domain.features.plannedReservations.PlannedReservationsRepository
import app.cyvovel.android.domain.features.plannedReservations.TimeFormatter
import app.cyvovel.android.domain.features.pro.CheckProRepository
import app.cyvovel.android.domain.features.promo.PromoRepository
import app.cyvovel.android.domain.features.trips.TripRepository
import app.cyvovel.android.domain.features.users.UserRepository
import app.cyvovel.android.domain.features.vehicle.VehicleRepository
import app.cyvovel.android.domain.features.vehicle.usecases.AddVehicleParkingReview
import app.cyvovel.android.domain.features.vehicle.usecases.GetVehicle
import app.cyvovel.android.domain.features.vehicle.usecases.SetVehicleCommand
import app.cyvovel.android.domain.features.wallet.WalletRepository
import app.cyvovel.android.presentation.features.main.features.vehicleDetail.VehicleDetailScreenViewModel
import app.cyvovel.android.presentation.features.main.features.vehicleDetail.VehicleDetailsSettingsHelper
import app.cyvovel.android.presentation.features.main.features.vehicleDetail.VehicleDetailsStateProvider
import app.cyvovel.android.presentation.features.promo.CampaignDiscountMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Holds no state; each invoke performs seventeen lookups and one constructor call.
 */
internal object VehicleDetailScreenViewModelFactory :
    Function2<Scope, ParametersHolder, VehicleDetailScreenViewModel> {
    /**
     * Positional arguments must stay aligned with the constructor. The first five are the state
     * provider, the three vehicle use cases and the settings helper. These are followed by the
     * repositories, the discount mapper, the payment profile lookup, the formatter and the wallet
     * repository. If any type lacks a definition, get throws and no view model is created. The
     * parameters are unused.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): VehicleDetailScreenViewModel =
        VehicleDetailScreenViewModel(
            scope.get<VehicleDetailsStateProvider>(),
            scope.get<GetVehicle>(),
            scope.get<SetVehicleCommand>(),
            scope.get<AddVehicleParkingReview>(),
            scope.get<VehicleDetailsSettingsHelper>(),
            scope.get<LocationRepository>(),
            scope.get<TripRepository>(),
            scope.get<VehicleRepository>(),
            scope.get<UserRepository>(),
            scope.get<PromoRepository>(),
            scope.get<CampaignDiscountMapper>(),
            scope.get<FinancialTrustRepository>(),
            scope.get<GetUserPaymentProfiles>(),
            scope.get<CheckProRepository>(),
            scope.get<PlannedReservationsRepository>(),
            scope.get<TimeFormatter>(),
            scope.get<WalletRepository>(),
        )
}
