/*
 * Adapts the coins view model into a plain event callback: invoking the instance passes each
 * CoinsContract event unchanged to handleEvent.
 */
package app.cyvovel.android.presentation.features.main.features.wallet

import app.cyvovel.android.presentation.features.main.features.wallet.coins.CoinsContract
import app.cyvovel.android.presentation.features.main.features.wallet.coins.CoinsViewModel

internal class WalletNavigationCoins2(private val viewModel: CoinsViewModel) : (CoinsContract.Event) -> Unit {
        override fun invoke(event: CoinsContract.Event) { viewModel.handleEvent(event) }
    }
