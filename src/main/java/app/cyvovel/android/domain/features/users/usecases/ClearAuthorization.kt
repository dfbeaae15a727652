/*
 * Resets the FCM and Zendesk token-registered flags in preferences, then clears the auth
 * repository. The result is true whenever execute returns normally.
 */
package app.cyvovel.android.domain.features.users.usecases

import android.content.SharedPreferences
import app.cyvovel.android.domain.common.UseCase
import app.cyvovel.android.domain.common.UseCase.None
import app.cyvovel.android.domain.features.auth.AuthRepository

class ClearAuthorization(
    private val authRepository: AuthRepository,
    private val prefs: SharedPreferences
) : UseCase<Boolean, None>() {

    override suspend fun execute(params: None): Boolean {
        // The flags are written as explicit false rather than removed.
        prefs.edit().putBoolean("FCM_TOKEN_REGISTERED", false).apply()
        prefs.edit().putBoolean("ZENDESK_TOKEN_REGISTERED", false).apply()
        authRepository.clear()
        return true
    }

}
