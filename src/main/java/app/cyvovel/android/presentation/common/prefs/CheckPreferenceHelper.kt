/*
 * Stores per-user values in the injected SharedPreferences through the UserPreferenceHelper
 * contract: a ride counter, the last known user name, a phone number and a marketing-consent flag.
 * Each setter writes asynchronously through apply(), so a read right after a write sees the new
 * value in memory.
 */
package app.cyvovel.android.presentation.common.prefs

import android.content.SharedPreferences

class CheckPreferenceHelper(
    private val prefs: SharedPreferences
) : UserPreferenceHelper {

    override fun getRidesAmount(): Int = prefs.getInt("RIDES_AMOUNT", 0)

    override fun getLastKnownUserName(): String? = prefs.getString("LAST_KNOWN_USER_NAME", null)

    override fun getUserPhone(): String? = prefs.getString("USER_PHONE", "")

    override fun incrementRidesAmount() {
        // The read and the write are separate steps. On a missing key the read returns 0, so the
        // first call stores 1.
        val current = getRidesAmount()
        prefs.edit().putInt("RIDES_AMOUNT", current + 1).apply()
    }

    override fun setMarketingConsent(isConsentGranted: Boolean) {
        prefs.edit().putBoolean("USER_MARKETING_CONSENT", isConsentGranted).apply()
    }

    override fun setUserPhone(phone: String) {
        prefs.edit().putString("USER_PHONE", phone).apply()
    }

    override fun clearUserPhone() {
        prefs.edit().remove("USER_PHONE").apply()
    }

    override fun isMarketingConsentGranted(): Boolean {
        return prefs.getBoolean("USER_MARKETING_CONSENT", false)
    }
}
