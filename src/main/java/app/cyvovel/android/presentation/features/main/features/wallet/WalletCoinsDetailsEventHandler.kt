/*
 * Wraps the coins details view model as a plain function type, so the screen takes one event
 * callback and each event it raises goes unchanged to handleEvent.
 */
package app.cyvovel.android.presentation.features.main.features.wallet

import app.cyvovel.android.presentation.features.main.features.wallet.ride_details.CoinsDetailsContract
import app.cyvovel.android.presentation.features.main.features.wallet.ride_details.CoinsDetailsViewModel

class WalletCoinsDetailsEventHandler(
    private val viewModel: CoinsDetailsViewModel,
) : (CoinsDetailsContract.Event) -> Unit {
    override fun invoke(event: CoinsDetailsContract.Event) = handleEvent(event)

    private fun handleEvent(event: CoinsDetailsContract.Event) {
        viewModel.handleEvent(event)
    }
}
