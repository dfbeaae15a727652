/*
 * Creates a CoinRewardViewModel whose only dependency, GetCoinMeterSettingsUseCase, is resolved
 * from the Koin scope passed to invoke. The companion instance is the function handed to the
 * container.
 */
package app.cyvovel.android.presentation.di

import app.cyvovel.android.domain.features.users.usecases.GetCoinMeterSettingsUseCase
import app.cyvovel.android.presentation.features.main.features.wallet.coins.reward.CoinRewardViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class CoinRewardViewModelDefinition : Function2<Scope, ParametersHolder, CoinRewardViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): CoinRewardViewModel {
        return CoinRewardViewModel(
            coinMeterSettingsUseCase = scope.get<GetCoinMeterSettingsUseCase>(),
        )
    }

    companion object {
        val instance = CoinRewardViewModelDefinition()
    }
}
