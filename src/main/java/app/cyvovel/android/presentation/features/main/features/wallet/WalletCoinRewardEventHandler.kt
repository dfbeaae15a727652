/*
 * Wraps the coin reward view model as a plain function type, so the screen takes one event
 * callback and each event it raises goes unchanged to handleEvent.
 */
package app.cyvovel.android.presentation.features.main.features.wallet

import app.cyvovel.android.presentation.features.main.features.wallet.coins.reward.CoinRewardViewModel
import app.cyvovel.android.presentation.features.main.features.wallet.coins.reward.CoinsRewardContract

internal class WalletCoinRewardEventHandler(
    private val viewModel: CoinRewardViewModel,
) : (CoinsRewardContract.Event) -> Unit {
    override fun invoke(event: CoinsRewardContract.Event) = handleEvent(event)

    private fun handleEvent(event: CoinsRewardContract.Event) {
        viewModel.handleEvent(event)
    }
}
