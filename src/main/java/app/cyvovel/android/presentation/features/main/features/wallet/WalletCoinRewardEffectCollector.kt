/*
 * Maps each effect from the coin reward flow to navigation on the shared main actions: Close calls
 * pop, while ShowCoins navigates to the wallet route built for the COINS tab.
 */
package app.cyvovel.android.presentation.features.main.features.wallet

import app.cyvovel.android.presentation.features.main.MainActions
import app.cyvovel.android.presentation.features.main.features.wallet.coins.reward.CoinsRewardContract
import kotlinx.coroutines.flow.FlowCollector

class WalletCoinRewardEffectCollector(
    private val actions: MainActions,
) : FlowCollector<CoinsRewardContract.Effect> {
    override suspend fun emit(value: CoinsRewardContract.Effect) = handleEffect(value)

    private fun handleEffect(effect: CoinsRewardContract.Effect) {
        when (effect) {
            is CoinsRewardContract.Effect.Close -> actions.pop()
            is CoinsRewardContract.Effect.ShowCoins -> {
                // The tab is passed by its enum name, and the built URI is navigated to as a
                // string route.
                actions.navController.navigate(
                    WalletNavigation.walletUri(WalletContract.Tab.COINS.toString()).toString()
                )
            }
        }
    }
}
