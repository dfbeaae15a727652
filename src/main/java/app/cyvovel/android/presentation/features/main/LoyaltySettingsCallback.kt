/*
 * Forwards loyalty settings to an optional callback. When that callback is null, each call does
 * nothing.
 */
package app.cyvovel.android.presentation.features.main

import app.cyvovel.android.domain.features.users.models.LoyaltySettings

class LoyaltySettingsCallback(
    private val callback: ((LoyaltySettings) -> Unit)?,
) : (LoyaltySettings) -> Unit {
    override fun invoke(loyaltySettings: LoyaltySettings) {
        callback?.invoke(loyaltySettings)
    }
}
