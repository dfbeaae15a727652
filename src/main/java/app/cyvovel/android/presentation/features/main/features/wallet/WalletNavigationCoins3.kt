package app.cyvovel.android.presentation.features.main.features.wallet

import androidx.compose.runtime.Composable

import app.cyvovel.android.presentation.features.main.features.wallet.coins.CoinsContract
import app.cyvovel.android.presentation.features.main.features.wallet.coins.CoinsViewModel

/**
 * Builds the details content as a composable lambda; the close it forwards dismisses the details
 * popup in the coins view model.
 */
internal fun walletNavigationCoins3(viewModel: CoinsViewModel): @Composable () -> Unit = {
        WalletNavigation.CoinsDetailsContent(onCoinsScreenEvent = { viewModel.handleEvent(CoinsContract.Event.DismissCoinDetailsPopup) })
    }
