package app.cyvovel.android.presentation.features.main.features.wallet

import androidx.compose.runtime.Composable

import app.cyvovel.android.presentation.features.main.features.wallet.coins.CoinsViewModel

/**
 * Builds the details content as a composable lambda whose events go straight to the coins view
 * model.
 */
internal fun walletNavigationCoins3(viewModel: CoinsViewModel): @Composable () -> Unit = {
        WalletNavigation.CoinsDetailsContent(onEvent = viewModel::handleEvent)
    }
