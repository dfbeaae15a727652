/*
 * Builds a PaymentPopupViewModel from the tracker and the reservations, wallet and user
 * repositories resolved in the given Koin scope. The (Scope, ParametersHolder) shape matches a
 * Koin definition, so the shared instance can be registered directly.
 */
package app.cyvovel.android.presentation.di

import app.cyvovel.android.domain.features.plannedReservations.PlannedReservationsRepository
import app.cyvovel.android.domain.features.users.UserRepository
import app.cyvovel.android.domain.features.wallet.WalletRepository
import app.cyvovel.android.presentation.common.analytics.Tracking
import app.cyvovel.android.presentation.features.main.features.plannedReservations.summary.prepaymentPopup.PaymentPopupViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class PaymentPopupViewModelFactory : (Scope, ParametersHolder) -> PaymentPopupViewModel {
    /**
     * Dependencies are resolved on every call, so whether one is shared depends on how its own
     * type is registered.
     */
    override fun invoke(scope: Scope, params: ParametersHolder) = PaymentPopupViewModel(
        tracking = scope.get<Tracking>(),
        reservationsRepository = scope.get<PlannedReservationsRepository>(),
        walletRepository = scope.get<WalletRepository>(),
        userRepository = scope.get<UserRepository>(),
    )

    companion object {
        val instance = PaymentPopupViewModelFactory()
    }
}
