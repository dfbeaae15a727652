/*
 * Flow collector that writes each emitted wallet total, formatted by formatPrice, into the UI
 * state's walletBalance.
 */
package app.cyvovel.android.presentation.features.main.features.vehicleDetail

import app.cyvovel.android.data.features.wallet.entries.WalletValue
import app.cyvovel.android.presentation.common.ext.formatPrice

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class WalletBalanceCollector(
    private val viewModel: VehicleDetailScreenViewModel
) : FlowCollector<WalletValue> {
    override suspend fun emit(value: WalletValue) {
        viewModel.apply {
            // Only walletBalance changes; every other UI state field is copied as it is.
            _uiState.update {
                it.copy(
                    walletBalance = value.total.formatPrice()
                )
            }
        }
    }
}
