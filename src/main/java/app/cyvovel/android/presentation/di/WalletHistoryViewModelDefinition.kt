/*
 * Creates WalletHistoryViewModel around a WalletRepository taken from the resolving scope, which
 * is the only dependency it needs.
 */
package app.cyvovel.android.presentation.di

import app.cyvovel.android.domain.features.wallet.WalletRepository
import app.cyvovel.android.presentation.features.main.features.wallet.invite.creditHistory.WalletHistoryViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class WalletHistoryViewModelDefinition : Function2<Scope, ParametersHolder, WalletHistoryViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): WalletHistoryViewModel {
        // If no WalletRepository is registered, scope.get throws at this point and no view model
        // is produced.
        return WalletHistoryViewModel(
            scope.get<WalletRepository>()
        )
    }

    companion object {
        val INSTANCE = WalletHistoryViewModelDefinition()
    }
}
