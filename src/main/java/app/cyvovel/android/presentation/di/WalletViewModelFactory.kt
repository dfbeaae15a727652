/*
 * Creates a WalletViewModel from the wallet, pro status and user repositories plus the coin meter
 * settings use case, all resolved from the given scope.
 */
package app.cyvovel.android.presentation.di

import app.cyvovel.android.domain.features.pro.CheckProRepository
import app.cyvovel.android.domain.features.users.UserRepository
import app.cyvovel.android.domain.features.users.usecases.GetCoinMeterSettingsUseCase
import app.cyvovel.android.domain.features.wallet.WalletRepository
import app.cyvovel.android.presentation.features.main.features.wallet.WalletViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object WalletViewModelFactory : Function2<Scope, ParametersHolder, WalletViewModel> {
    /**
     * Parameters are ignored, and a missing definition for any of the four types makes get throw
     * before construction.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): WalletViewModel =
        WalletViewModel(
            scope.get<WalletRepository>(),
            scope.get<CheckProRepository>(),
            scope.get<UserRepository>(),
            scope.get<GetCoinMeterSettingsUseCase>(),
        )
}
