/*
 * Builds the coin meter view for a context. It inflates the layout binding with no parent and
 * publishes a CoinMeter wrapping that binding into the shared state. It then posts a
 * CoinMeterHeightReporter on the root, so the height callback runs later from the view's message
 * queue rather than during this call.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import android.content.Context
import android.view.LayoutInflater
import androidx.compose.runtime.MutableState
import androidx.constraintlayout.widget.ConstraintLayout
import app.cyvovel.android.databinding.LayoutCoinMeterBinding

internal class LegacyCoinMeterFactory(
    private val state: MutableState<CoinMeter?>,
    private val onHeight: (Int) -> Unit
) : (Context) -> ConstraintLayout {

    override fun invoke(context: Context): ConstraintLayout {
        val binding = LayoutCoinMeterBinding.inflate(LayoutInflater.from(context))
        state.value = CoinMeter(binding)
        // Report the height once the view has been laid out
        binding.root.post(CoinMeterHeightReporter(onHeight, binding))
        return binding.root
    }
}
