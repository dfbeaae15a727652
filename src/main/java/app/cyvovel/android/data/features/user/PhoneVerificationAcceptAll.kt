package app.cyvovel.android.data.features.user

import app.cyvovel.android.data.features.user.datasource.entities.PhoneVerificationEntity

/**
 * Maps any phone verification response to true.
 */
internal object PhoneVerificationAcceptAll : (PhoneVerificationEntity) -> Boolean {
    /**
     * Ignores its argument entirely, so every phone verification response counts as accepted.
     */
    override fun invoke(phoneInput: PhoneVerificationEntity): Boolean = true
}
