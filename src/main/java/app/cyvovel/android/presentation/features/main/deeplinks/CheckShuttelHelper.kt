/*
 * Keeps a token and a payment provider as strings in SharedPreferences under fixed keys, applying
 * each write asynchronously. Reading the provider also checks the stored value against the JSON
 * array in the remote config key allowedShuttelProviders, so a provider that is not in that list
 * reads back as null.
 */
package app.cyvovel.android.presentation.features.main.deeplinks

import android.content.SharedPreferences
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.json.JSONArray

class CheckShuttelHelper(
    private val prefs: SharedPreferences,
    private val remoteConfig: FirebaseRemoteConfig
) : ShuttelHelper {

    companion object {}

    override fun getToken(): String? {
        return prefs.getString("SHUTTEL_TOKEN", null)
    }

    override fun clearPaymentProvider() {
        // Putting null on a SharedPreferences editor removes the key, the same as
        // savePaymentProvider(null).
        return prefs.edit().putString("PAYMENT_PROVIDER", null).apply()
    }

    override fun saveToken(token: String) {
        return prefs.edit().putString("SHUTTEL_TOKEN", token).apply()
    }

    // Returns the stored provider only when remote config lists it as allowed
    override fun getPaymentProvider(): String? {
        val value = prefs.getString("PAYMENT_PROVIDER", null)
        // The JSONArray constructor throws JSONException if the config string is not a valid JSON
        // array.
        val jsonArray = JSONArray(remoteConfig.getString("allowedShuttelProviders"))
        var paymentProvider: String? = null
        // return@repeat only ends the current pass, so every entry is scanned. With stored "a" and
        // config ["b","a"], the second entry matches and "a" is returned. With nothing stored, no
        // entry equals null and null is returned.
        repeat(jsonArray.length()) {
            val jsonValue = jsonArray.getString(it)
            if (jsonValue != null && jsonValue == value) {
                paymentProvider = value
                return@repeat
            }
            return@repeat
        }
        return paymentProvider
    }

    override fun savePaymentProvider(provider: String?) {
        return prefs.edit().putString("PAYMENT_PROVIDER", provider).apply()
    }
}
