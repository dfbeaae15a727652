/*
 * Reports the coin meter root's height plus its top padding; for example, height 120 with padding
 * 24 gives 144.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import app.cyvovel.android.databinding.LayoutCoinMeterBinding

internal class CoinMeterHeightReporter(
    private val onHeight: (Int) -> Unit,
    private val binding: LayoutCoinMeterBinding
) : Runnable {

    override fun run() {
        onHeight(binding.root.paddingTop + binding.root.height)
    }
}
