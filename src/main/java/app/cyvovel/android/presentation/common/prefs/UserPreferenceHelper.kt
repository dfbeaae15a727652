/*
 * Defines the read and write operations on stored user data: ride count, name, phone and marketing
 * consent.
 */
package app.cyvovel.android.presentation.common.prefs

interface UserPreferenceHelper {
    fun getRidesAmount(): Int
    fun getLastKnownUserName(): String?
    fun getUserPhone(): String?

    fun incrementRidesAmount()
    fun setMarketingConsent(isConsentGranted: Boolean)
    fun setUserPhone(phone: String)
    fun clearUserPhone()

    fun isMarketingConsentGranted(): Boolean
}
