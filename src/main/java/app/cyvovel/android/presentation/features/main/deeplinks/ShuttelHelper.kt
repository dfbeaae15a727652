/*
 * Declares storage for a token and a payment provider that can be cleared.
 */
package app.cyvovel.android.presentation.features.main.deeplinks

interface ShuttelHelper {
    fun getToken(): String?
    fun saveToken(token: String)
    fun getPaymentProvider(): String?
    fun savePaymentProvider(provider: String?)
    fun clearPaymentProvider()
}
