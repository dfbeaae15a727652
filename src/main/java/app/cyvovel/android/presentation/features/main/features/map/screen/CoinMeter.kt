package app.cyvovel.android.presentation.features.main.features.map.screen

import app.cyvovel.android.R
import app.cyvovel.android.databinding.LayoutCoinMeterBinding
import app.cyvovel.android.domain.features.users.models.LoyaltySettings
import app.cyvovel.android.presentation.common.ext.localizedStringById

/**
 * The map's coin meter view: the coin balance, the share of the balance that earns the next
 * reward, the coins still missing and how long the coins stay valid.
 */
class CoinMeter(private val binding: LayoutCoinMeterBinding) {

    fun update(settings: LoyaltySettings, userHasFreeTrips: Boolean) {
        val balance = settings.coinBalance ?: 0
        val rewardAt = settings.coinRewardAt ?: 0
        binding.value.text = balance.toString()
        binding.meter.setProgress(if (rewardAt > 0) (balance * 100 / rewardAt).coerceIn(0, 100) else 0)
        binding.difference.text = (rewardAt - balance).coerceAtLeast(0).toString()
        binding.validity.text = settings.coinValidityRemainingDays?.let { days ->
            localizedStringById(R.string.coin_meter_validity, mapOf("days" to days.toString()))
        }.orEmpty()
    }
}
