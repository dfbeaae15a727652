/*
 * Acts as a (LoyaltySettings) -> Unit that ignores whatever settings it receives, so passing it
 * gives loading them no side effect.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import app.cyvovel.android.domain.features.users.models.LoyaltySettings

/**
 * No-op default callback for loaded loyalty settings.
 */
object LoyaltySettingsCallback : (LoyaltySettings) -> Unit {
    override fun invoke(settings: LoyaltySettings) {
        onLoyaltySettings(settings)
    }

    private fun onLoyaltySettings(loyaltySettings: LoyaltySettings) {
    }
}
